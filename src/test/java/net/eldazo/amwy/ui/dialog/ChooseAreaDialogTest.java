/*
 * Tests the area wheel dialog as opened from the address edit screen. Cancel closes it and leaves
 * the area text empty, sure takes the wheel's first district, and a one-row upward drag moves the
 * choice to the next district. openWheel clicks the area field, runs the main looper so the dialog
 * shows, and returns the latest dialog. area reads the field that the dialog writes into.
 */
package net.eldazo.amwy.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.address.EditAddressActivity;

/** The area wheel as EditAddressActivity fills and opens it. */
public class ChooseAreaDialogTest extends AppTestCase {

    /**
     * Each test sets this before calling openWheel or area, since both read it.
     */
    private EditAddressActivity edit;

    private Dialog openWheel() {
        edit.findViewById(R.id.add_addr_area).performClick();
        // Idling the main looper runs the posted work, so the dialog is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String area() {
        return text(edit, R.id.add_addr_area);
    }

    @Test
    public void cancelGivesNoneAndSureGivesTheFirstDistrict() {
        edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        Dialog dialog = openWheel();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", area());

        // Reopening after a cancel still yields the first district on sure.
        dialog = openWheel();
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("四川省成都市青羊区", area());
    }

    @Test
    public void draggingUpOneRowChoosesTheNextDistrict() {
        edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        Dialog dialog = openWheel();
        View wheel = dialog.findViewById(R.id.area_wheel);
        // A positive height keeps the row size below above zero.
        assertTrue(wheel.getHeight() > 0);
        // 11 rows asked for; the screen may cut the wheel shorter, so this is a bit under one row
        // (a drag of over half a row settles on the next one)
        int row = wheel.getHeight() / 11;
        // The drag starts at the centre, so it stays inside the wheel.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of a row each, 100 ms apart; for example, with a 440-pixel wheel,
        // row is 40 and the last move is 40 pixels above the start.
        for (int i = 1; i <= 10; i++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, x, y - row * i / 10f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, y - row, 0));
        // One second of looper time lets the wheel settle before sure reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        dialog.findViewById(R.id.sure).performClick();
        assertEquals("四川省成都市锦江区", area());
    }
}
