/*
 * Tests the custom-request screen's two tabs. Untreated lists the logged-in user's requests with
 * state 2, and complete lists those with state 1. Requests go straight into the server's need
 * table through need(). firstRow reads a row once the fragment's list holds the expected count,
 * and a tap on a row starts the detail screen. Other tests cover the empty text and a fragment
 * built directly with instantiation(0).
 */
package net.eldazo.amwy.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import shopserver.Catalogue;

public class CustomActivityTest extends AppTestCase {

    /** Stores a custom request: nothing on the server marks one complete, so the test stores it. */
    private void need(String userId, String id, String state, String catName) {
        server.table("need").add(Catalogue.row("id", id, "userID", userId, "name", "张三", "mobile", "13912345678",
                "address", "成都", "remark", "", "start", "2030-05-01", "catID", "3", "catName", catName,
                "people", "3", "estimate", "500", "state", state, "addtime", 1450000000L));
    }

    /** The first row of the fragment's list, once the list holds n rows. */
    private static View firstRow(CustomFragment fragment, int n) {
        // getView is null until the fragment has created its view, so the recycler can only be
        // looked up after this.
        waitUntil(() -> fragment.getView() != null);
        ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.custom_recycler);
        waitUntil(() -> list.getChildCount() == n);
        return list.getChildAt(0);
    }

    @Test
    public void opensOnUntreatedEachTabListsItsStateAndARowOpensItsDetail() {
        String userId = loggedInUser();
        need(userId, "201", "2", "摄影");
        need(userId, "202", "1", "婚庆");
        // Another user's untreated request; the row count of 1 below shows that it is left out.
        need("0", "203", "2", "别人的");
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertTrue(((RadioButton) custom.findViewById(R.id.radio_untreated)).isChecked());
        View row = firstRow(custom.notHandleFragment, 1);
        // The post date comes from addtime 1450000000, the seconds that need() stores with every
        // request.
        assertEquals("摄影|2030-05-01|2015-12-13|¥ 500", String.join("|", text(row, R.id.custom_name_tv),
                text(row, R.id.handle_time_tv), text(row, R.id.post_time_tv), text(row, R.id.money_tv)));
        // The complete tab's fragment is not added until that tab is first chosen.
        assertFalse(custom.handledFragment.isAdded());

        custom.findViewById(R.id.radio_complete).performClick();
        assertEquals("婚庆", text(firstRow(custom.handledFragment, 1), R.id.custom_name_tv));
        // Switching tabs hides the untreated fragment rather than removing it.
        assertTrue(custom.notHandleFragment.isHidden());

        // 行 → 详情，电话一栏是手机号
        row.performClick();
        View detail = startNext(custom).getWindow().getDecorView();
        // The detail fills in after loading, so this waits for the phone text.
        waitUntil(() -> !text(detail, R.id.custom_det_phone_tv).isEmpty());
        // The remark is stored empty, so the note shows 无 in its place.
        assertEquals("13912345678|3|张三|无", String.join("|", text(detail, R.id.custom_det_phone_tv),
                text(detail, R.id.custom_det_people_count_tv), text(detail, R.id.custom_det_name_tv),
                text(detail, R.id.custom_det_note_tv)));
    }

    @Test
    public void noRequestsShowTheEmptyText() {
        loggedInUser();
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        waitUntil(() -> custom.notHandleFragment.getView() != null);
        View empty = custom.notHandleFragment.getView().findViewById(android.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没有数据", ((TextView) empty).getText().toString());
    }

    @Test
    public void aFragmentMadeWithState0ListsTheCompleteRequests() {
        need(loggedInUser(), "202", "1", "婚庆");
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // Built with state 0, the fragment lists the state-1 request, as the complete tab does.
        CustomFragment fragment = CustomFragment.instantiation(0);
        custom.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        assertEquals("婚庆", text(firstRow(fragment, 1), R.id.custom_name_tv));
    }
}
