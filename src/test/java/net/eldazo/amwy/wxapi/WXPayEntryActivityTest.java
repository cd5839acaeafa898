/*
 * Tests the payment result screen, started with a PayResp in its extras. A cancel code gives a
 * message dialog that closes the screen on OK. A success code starts one Timer thread behind a
 * waiting dialog; if the screen is finished during that wait, no further dialog appears and the
 * thread ends after destroy.
 */
package net.eldazo.amwy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.stream.Collectors;

import net.eldazo.amwy.AppTestCase;

public class WXPayEntryActivityTest extends AppTestCase {

    /** The entry screen as WeChat opens it with its answer: a PayResp in the extras. */
    private static ActivityController<WXPayEntryActivity> answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup();
    }

    /**
     * Finds live threads by the "Timer-" name prefix that java.util.Timer gives its threads by
     * default.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void aCancelledPaymentSaysSoAndClosesOnOk() {
        WXPayEntryActivity entry = answer(BaseResp.ErrCode.ERR_USER_CANCEL).get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你取消了支付", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(entry::isFinishing);   // the button answers through the main looper
    }

    @Test
    public void leavingDuringTheWaitShowsNoDialogAndEndsTheTimer() {
        // The snapshot taken before lets only the threads started by this screen be counted.
        Set<Thread> before = timers();
        ActivityController<WXPayEntryActivity> controller = answer(0);   // paid
        Dialog waiting = ShadowDialog.getLatestDialog();
        Set<Thread> timer = timers();
        timer.removeAll(before);
        // Exactly one new Timer thread belongs to the success path.
        assertEquals(1, timer.size());
        controller.get().finish();
        waitUntil(() -> !waiting.isShowing());   // the 2 s wait is over
        // No new dialog replaced the waiting one after the wait ended.
        assertSame(waiting, ShadowDialog.getLatestDialog());

        controller.pause().stop().destroy();
        // After destroy, every Timer thread started by this screen must stop.
        waitUntil(() -> timer.stream().noneMatch(Thread::isAlive));
    }
}
