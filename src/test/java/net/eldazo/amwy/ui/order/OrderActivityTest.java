/*
 * Checks OrderActivity's single list of orders of every type. It covers rows loaded from the shop
 * server and a row tap that opens OrderDetActivity with that order. It also covers the title popup
 * leading to OrderRentActivity and a cancel that empties both the list and the server table. The
 * last test checks the message shown when loading fails with nobody logged in.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Order;

public class OrderActivityTest extends AppTestCase {

    @Test
    public void listsEveryOrderAndOpensItsDetailAndTheKinds() {
        String userId = loggedInUser();
        // One rent order (type 1) and one service order (type 2), in different states; both must
        // appear in the one list.
        OrderRows.add(server, userId, 1, 3);
        JSONObject latest = OrderRows.add(server, userId, 2, 5);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewGroup list = orders.findViewById(R.id.layout_recycler);   // two rows fill the screen
        waitUntil(() -> list.getChildCount() == 2);
        // The price comes from the goods row that OrderRows.add stores with rentPrice 120.
        assertEquals("¥ 120", text(list.getChildAt(0), R.id.child_promise_price));   // the service's price

        // Row 0 is the order added last, so the detail intent must carry latest's orderNum.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(latest.getString("orderNum"), detail.<Order>getParcelableExtra("order").orderNum);

        // the title's popup opens the rent orders
        orders.findViewById(R.id.title_text).performClick();
        // The popup is a PopupWindow, not one of the activity's views, so it is reached through
        // the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_order_rent).performClick();
        assertEquals(OrderRentActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheLastOrderEmptiesTheList() {
        OrderRows.add(server, loggedInUser(), 1, 1);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewGroup list = orders.findViewById(R.id.layout_recycler);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.order_cancel).performClick();
        // Both must hold: the server row is gone and the list has redrawn with no children.
        waitUntil(() -> server.table("order").isEmpty() && list.getChildCount() == 0);
    }

    @Test
    public void aFailedLoadShowsItsMessage() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();   // nobody logged in
        // The list's empty view carries the failure message here, not an empty-list text.
        TextView empty = orders.findViewById(android.R.id.empty);
        waitUntil(() -> empty.isShown() && "请先登录".equals(empty.getText().toString()));
    }
}
