package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.cart.CartActivityTest;
import shopserver.Catalogue;

public class OrderCommitActivityTest extends AppTestCase {

    @Test
    public void submitFromTheCartOpensPayForTheNewOrderAndEmptiesTheCart() {
        String userId = loggedInUser();
        CartActivityTest.cartRow(server, userId, "120", 2, "2024-03-01", "2024-03-03");
        server.table("address").add(Catalogue.row("id", "9", "userId", userId, "name", "张三", "mobile", "13900000000",
                "area", "四川省成都市", "address", "人民路1号", "state", 2));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        View f = cart.mCartFragment.getView();
        ViewGroup list = f.findViewById(R.id.cart_recycler);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cart_checkbox).performClick();
        f.findViewById(R.id.cart_commit).performClick();

        OrderCommitActivity commit = startNext(cart);
        assertEquals("总计: ¥720.00", ((TextView) commit.findViewById(R.id.order_total_price)).getText().toString());
        TextView address = commit.findViewById(R.id.order_address);
        waitUntil(() -> "四川省成都市人民路1号".equals(address.getText().toString()));   // addressDft
        commit.findViewById(R.id.order_pay_tv).performClick();
        waitUntil(commit::isFinishing);

        JSONObject order = server.table("order").get(0);
        assertEquals("720.00", order.getString("total"));
        assertTrue(server.table("cart").isEmpty());
        Intent pay = shadowOf(commit).getNextStartedActivity();
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("id"), pay.getStringExtra("orderId"));
        assertEquals(order.getString("orderNum"), pay.getStringExtra("orderNum"));
    }
}
