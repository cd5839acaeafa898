/*
 * Walks the cart-to-order path. One checked cart row and a stored default address go into
 * OrderCommitActivity. Its pay button stores the order on the server, empties the cart, opens
 * ChoosePayActivity for the new order and closes. The cart, started again, must then show its
 * empty view.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.address.AddressActivityTest;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.cart.CartActivityTest;

public class OrderCommitActivityTest extends AppTestCase {

    @Test
    public void submitFromTheCartOpensPayForTheNewOrderAndEmptiesTheCart() {
        String userId = loggedInUser();
        CartActivityTest.cartRow(server, userId, "120", 2, "2024-03-01", "2024-03-03");
        AddressActivityTest.store(server, userId, "9", "张三", "13900000000", "四川省成都市", "人民路1号", 2);
        CartActivity cart = CartActivityTest.openCart(1);
        View f = cart.mCartFragment.getView();
        ((ViewGroup) f.findViewById(R.id.cart_recycler)).getChildAt(0).findViewById(R.id.cart_checkbox).performClick();
        f.findViewById(R.id.cart_commit).performClick();

        OrderCommitActivity commit = startNext(cart);
        // 720.00 is 120 × 2 × 3: the row's price, times its count, times the three days from its
        // start to its end with both ends counted.
        assertEquals("总计: ¥720.00", text(commit, R.id.order_total_price));
        TextView address = commit.findViewById(R.id.order_address);
        waitUntil(() -> "四川省成都市人民路1号".equals(address.getText().toString()));   // addressDft
        commit.findViewById(R.id.order_pay_tv).performClick();
        waitUntil(commit::isFinishing);

        JSONObject order = server.table("order").get(0);
        assertEquals("720.00", order.getString("total"));
        assertTrue(server.table("cart").isEmpty());
        OrderRows.assertOpensPay(commit, order);

        // back on the cart, which reloads its now empty list
        new Instrumentation().callActivityOnStart(cart);
        TextView empty = f.findViewById(android.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }
}
