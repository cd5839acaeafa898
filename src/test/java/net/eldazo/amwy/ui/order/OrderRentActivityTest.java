/*
 * Tests the tabbed order screens. In OrderRentActivity each pager page lists the rent orders of
 * one state, and OrderServiceActivity does the same for service orders. Each page's list is found
 * through pagerPage and its layout_recycler. The tests check which stored orders land on which
 * page and that paying and cancelling from a row work. They also check that a failed load recovers
 * after a Notify_Order_Update broadcast.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class OrderRentActivityTest extends AppTestCase {

    /** The list of the pager's page i. */
    private static ViewGroup pageList(FragmentActivity orders, int i) {
        return pagerPage(orders, R.id.tab_pager, i).getView().findViewById(R.id.layout_recycler);
    }

    @Test
    public void unpaidTabListsStateOneOnlyAndPaysARow() {
        String userId = loggedInUser();
        // Four orders are stored: two rent orders in state 1, one rent order in state 2 and one
        // service order. The unpaid page must show exactly the two state-1 rent rows.
        OrderRows.add(server, userId, 1, 1);
        JSONObject latest = OrderRows.add(server, userId, 1, 1);
        OrderRows.add(server, userId, 1, 2);
        OrderRows.add(server, userId, 2, 5);
        OrderRentActivity rent = Robolectric.buildActivity(OrderRentActivity.class).setup().get();
        ViewGroup unpaid = pageList(rent, 0);
        waitUntil(() -> unpaid.getChildCount() == 2);
        View first = unpaid.getChildAt(0);
        // The newer of the two unpaid orders is listed first.
        assertEquals("订单号:" + latest.getString("orderNum"), text(first, R.id.order_number));
        assertEquals(rent.getString(R.string.state_not_pay), text(first, R.id.order_state));

        // Page 1 gets only the state-2 rent order; the service order appears on neither page.
        waitUntil(() -> pageList(rent, 1).getChildCount() == 1);   // the next tab's page: state 2

        // 支付 on an unpaid row
        first.findViewById(R.id.order_pay).performClick();
        OrderRows.assertOpensPay(rent, latest);
    }

    @Test
    public void cancelFromARowDropsItOnReload() throws Exception {
        String userId = loggedInUser();
        JSONObject kept = OrderRows.add(server, userId, 1, 1);
        OrderRows.add(server, userId, 1, 1);
        OrderRentActivity rent = Robolectric.buildActivity(OrderRentActivity.class).setup().get();
        ViewGroup unpaid = pageList(rent, 0);
        // Each of the two pages loads once on open, so two requests mean both lists have asked the
        // server.
        waitUntil(() -> unpaid.getChildCount() == 2 && server.requests.size() == 2);   // pages 0 and 1 load

        unpaid.getChildAt(0).findViewById(R.id.order_cancel).performClick();
        // orderDel, then one reload per page: a reply delivered twice would reload twice
        waitUntil(() -> unpaid.getChildCount() == 1 && server.requests.size() == 5);
        // The cancelled row was the first one, the newer order, so the row left is the order added
        // first.
        assertEquals("订单号:" + kept.getString("orderNum"), text(unpaid.getChildAt(0), R.id.order_number));
        // Draining the remaining requests and counting again shows that no extra reload arrived
        // after the list already looked right.
        finishRequests();
        assertEquals(5, server.requests.size());
    }

    @Test
    public void serviceTabsListTheirStates() {
        String userId = loggedInUser();
        // Service orders in states 5 and 6 go to pages 0 and 1, and the rent order goes to
        // neither; each page expecting exactly one child proves this.
        OrderRows.add(server, userId, 2, 5);
        OrderRows.add(server, userId, 2, 6);
        OrderRows.add(server, userId, 1, 1);
        OrderServiceActivity service = Robolectric.buildActivity(OrderServiceActivity.class).setup().get();
        waitUntil(() -> pageList(service, 0).getChildCount() == 1 && pageList(service, 1).getChildCount() == 1);
        assertEquals(service.getString(R.string.state_not_service), text(pageList(service, 0).getChildAt(0), R.id.order_state));
        assertEquals(service.getString(R.string.state_have_service), text(pageList(service, 1).getChildAt(0), R.id.order_state));
        // Service rows show the same goods price as rent rows.
        assertEquals("¥ 120", text(pageList(service, 0).getChildAt(0), R.id.child_promise_price));
    }

    @Test
    public void aFailedLoadShowsItsMessageAndAReloadShowsTheRows() {
        OrderRentActivity rent = Robolectric.buildActivity(OrderRentActivity.class).setup().get();   // nobody logged in
        // The empty view lives in page 0's fragment view, not in the activity's own layout.
        TextView empty = pagerPage(rent, R.id.tab_pager, 0).getView().findViewById(android.R.id.empty);
        waitUntil(() -> empty.isShown() && "请先登录".equals(empty.getText().toString()));

        // Logging in only after the failure means the row can appear only through a reload.
        OrderRows.add(server, loggedInUser(), 1, 1);
        rent.sendBroadcast(new Intent("Notify_Order_Update"));   // as a payment sends it
        // Also waiting for the empty view to hide checks that the reload cleared the failure
        // message.
        waitUntil(() -> pageList(rent, 0).getChildCount() == 1 && !empty.isShown());
    }
}
