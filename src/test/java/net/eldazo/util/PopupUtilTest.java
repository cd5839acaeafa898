/*
 * Builds a list popup with an empty StringTypeAdapter through two PopupUtil classes, this
 * package's and the app's tool.util one, and checks that in both cases the list measures zero
 * pixels high.
 */
package net.eldazo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.popup.StringTypeAdapter;

public class PopupUtilTest extends AppTestCase {

    /** The height of the popup's list once the popup's content is laid out on a 480 x 800 screen. */
    private static int listHeight(Object popupUtil) {
        // The popup is read from the private field mPopupWindow by name, so both PopupUtil classes
        // must keep that field name for this helper to work.
        View content = ((PopupWindow) field(popupUtil, "mPopupWindow")).getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        return content.findViewById(R.id.listView1).getMeasuredHeight();
    }

    @Test
    public void anEmptyAdapterGivesAnEmptyListWhateverTheTypes() {
        Context context = RuntimeEnvironment.getApplication();
        PopupUtil base = PopupUtil.newInstance();
        // The same arguments go to both classes, so the two assertions compare how each handles an
        // empty adapter on equal terms.
        base.createListPopupWindow(context, new StringTypeAdapter(context), null, "全部", "租赁");
        assertEquals(0, listHeight(base));
        net.eldazo.amwy.tool.util.PopupUtil app = net.eldazo.amwy.tool.util.PopupUtil.newInstance();
        app.createListPopupWindow(context, new StringTypeAdapter(context), null, "全部", "租赁");
        assertEquals(0, listHeight(app));
    }
}
