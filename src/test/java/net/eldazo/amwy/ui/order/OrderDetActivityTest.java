/*
 * Opens OrderDetActivity on a stored order and checks its two buttons. Cancel removes the order
 * from the server, broadcasts Notify_Order_Update and closes the screen. Pay starts
 * ChoosePayActivity for that same order.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Order;

public class OrderDetActivityTest extends AppTestCase {

    private static OrderDetActivity open(JSONObject row) {
        // The stored row is turned into an Order by a JSON round trip, so the screen gets the same
        // fields the server holds.
        Intent intent = new Intent().putExtra("order", JSON.parseObject(row.toJSONString(), Order.class));
        return Robolectric.buildActivity(OrderDetActivity.class, intent).setup().get();
    }

    @Test
    public void cancelDropsTheOrderNotifiesAndCloses() {
        JSONObject row = OrderRows.add(server, loggedInUser(), 1, 1);
        OrderDetActivity detail = open(row);
        // Checking the shown order number first confirms that the extra reached the screen.
        assertEquals(row.getString("orderNum"), text(detail, R.id.detail_order_num));

        detail.findViewById(R.id.detail_cancel).performClick();
        waitUntil(detail::isFinishing);
        assertTrue(server.table("order").isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Notify_Order_Update".equals(i.getAction())));
    }

    @Test
    public void payNamesTheOrder() {
        JSONObject row = OrderRows.add(server, loggedInUser(), 1, 1);
        OrderDetActivity detail = open(row);
        detail.findViewById(R.id.detail_pay).performClick();
        OrderRows.assertOpensPay(detail, row);
    }
}
