/*
 * Tests the cart screen. Its pay fragment (mCartFragment) and edit fragment (mEditCartFragment)
 * both work on the activity's mCartItems. The tests cover totals for ticked rows, the empty text,
 * changing a row's number and end date, deleting, ticks when a row view is reused, and refusing a
 * start date after the end. The cartRow and openCart helpers are public so other tests can build a
 * cart the same way.
 */
package net.eldazo.amwy.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import shopserver.Catalogue;
import shopserver.ShopServer;

public class CartActivityTest extends AppTestCase {

    /** A cart row of goods 1 on the server; returns its id. */
    public static int cartRow(ShopServer server, String userId, String rentPrice, int number, String start, String end) {
        // nextId gives each row its own id, and the method returns it so tests can find the row on
        // the server later.
        int id = server.nextId();
        // Every row is goods 1 of type 1; only the price, number and dates change between rows.
        server.table("cart").add(Catalogue.row("id", id, "userId", userId, "goodsId", "1", "number", number,
                "type", 1, "goodsName", "白色长款礼服", "goodsCover", "/Uploads/goods/1.jpg", "goodsDeposit", "500",
                "rentPrice", rentPrice, "start", start, "end", end));
        return id;
    }

    /** The cart screen once its list shows the given rows. */
    public static CartActivity openCart(int rows) {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The list loads asynchronously, so the method polls until cart_recycler shows exactly the
        // given number of rows.
        waitUntil(() -> list(cart.mCartFragment.getView()).getChildCount() == rows);
        return cart;
    }

    private static ViewGroup list(View fragment) {
        return fragment.findViewById(R.id.cart_recycler);
    }

    @Test
    public void tickedRowsSumPriceTimesNumberTimesDays() {
        String userId = loggedInUser();
        // Both end days count: 1 to 3 March is 3 days, so 120 × 2 × 3 = 720.
        cartRow(server, userId, "120", 2, "2024-03-01", "2024-03-03");   // 120 × 2 × 3
        // When start and end are the same day, that counts as one day, giving 12.5.
        cartRow(server, userId, "12.5", 1, "2024-03-05", "2024-03-05");  // 12.5 × 1 × 1
        CartActivity cart = openCart(2);
        View f = cart.mCartFragment.getView();
        TextView total = f.findViewById(R.id.cart_total_price);

        list(f).getChildAt(0).findViewById(R.id.cart_checkbox).performClick();
        // Only the first row is ticked, so the total is 720, shown with two decimals.
        assertEquals("总计: ¥720.00", total.getText().toString());
        list(f).getChildAt(1).findViewById(R.id.cart_checkbox).performClick();
        // With both rows ticked, the total is 720 + 12.50 = 732.50.
        assertEquals("总计: ¥732.50", total.getText().toString());

        // a cover opens the goods' detail
        list(f).getChildAt(0).findViewById(R.id.cart_image).performClick();
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goodsId"));
    }

    @Test
    public void emptyCartShowsTheEmptyText() {
        loggedInUser();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView empty = cart.mCartFragment.getView().findViewById(android.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("购物车还是空空的哦", empty.getText().toString());
    }

    @Test
    public void editChangesNumberAndEndAndDeleteDropsTheTickedRow() {
        String userId = loggedInUser();
        int first = cartRow(server, userId, "120", 2, "2024-03-01", "2024-03-03");
        int second = cartRow(server, userId, "80", 1, "2024-03-01", "2024-03-02");
        CartActivity cart = openCart(2);
        // The title-bar button switches to the edit fragment, which is why the test then waits for
        // it to be shown.
        cart.findViewById(R.id.other_text).performClick();   // 编辑
        View f = cart.mEditCartFragment.getView();
        waitUntil(() -> f.isShown() && list(f).getChildCount() == 2);

        // The plus button raises the first row's number from 2 to 3, and the change must reach the
        // server.
        list(f).getChildAt(0).findViewById(R.id.count_add_iv).performClick();
        waitUntil(() -> server.first("cart", "id", first).getIntValue("number") == 3);

        // Moves the first row's end date to 5 March through the date picker; the server row must
        // store it in the same yyyy-MM-dd form.
        pickDate(list(f).getChildAt(0).findViewById(R.id.edit_cart_end_time), LocalDate.of(2024, 3, 5));
        waitUntil(() -> "2024-03-05".equals(server.first("cart", "id", first).getString("end")));

        list(f).getChildAt(0).findViewById(R.id.edit_cart_checkbox).performClick();
        // The commit button deletes the ticked rows, here only the first one.
        f.findViewById(R.id.cart_commit).performClick();   // 删除
        waitUntil(() -> server.table("cart").size() == 1 && list(f).getChildCount() == 1);
        // Only the second row should be left on the server.
        assertEquals(second, server.table("cart").get(0).getIntValue("id"));
    }

    @Test
    public void aRowReusedForAnotherItemLeavesTheFirstOnesTick() {
        String userId = loggedInUser();
        cartRow(server, userId, "120", 1, "2024-03-01", "2024-03-01");
        cartRow(server, userId, "80", 1, "2024-03-01", "2024-03-01");
        CartActivity cart = openCart(2);
        // Both fragments share this list, so a tick made through either adapter shows up on the
        // items themselves.
        List<CartItem> items = cart.mCartItems;
        // one row bound to the first item and ticked, then bound to the second, as the list reuses rows
        BaseAdapter pay = field(cart.mCartFragment, "mAdapter");
        // A holder is made and bound by hand: it is bound to item 0, ticked, then bound to item 1,
        // as a list does when it reuses a row.
        BaseAdapter.ViewHolder row = pay.onCreateViewHolder(list(cart.mCartFragment.getView()), 0);
        pay.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.cart_checkbox).performClick();
        pay.onBindViewHolder(row, 1);
        // The tick stays with item 0 and does not follow the view to item 1; the total is 120.00,
        // which is item 0 alone (120 × 1 × 1).
        assertTrue(items.get(0).isSelect);
        assertEquals("总计: ¥120.00", text(cart.mCartFragment.getView(), R.id.cart_total_price));

        // The edit adapter gets the same reuse check for its delete tick.
        BaseAdapter del = field(cart.mEditCartFragment, "mAdapter");
        row = del.onCreateViewHolder(list(cart.mEditCartFragment.getView()), 0);
        del.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.edit_cart_checkbox).performClick();
        del.onBindViewHolder(row, 1);
        assertTrue(items.get(0).isDelSelect);
        // Rebinding the ticked view to item 1 does not mark item 1 for deletion.
        assertFalse(items.get(1).isDelSelect);
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        // The dates are set relative to today: the start is today and the end two days later.
        LocalDate end = LocalDate.now().plusDays(2);
        cartRow(server, loggedInUser(), "120", 1, LocalDate.now().toString(), end.toString());
        CartActivity cart = openCart(1);
        cart.findViewById(R.id.other_text).performClick();   // 编辑
        View f = cart.mEditCartFragment.getView();
        waitUntil(() -> f.isShown() && list(f).getChildCount() == 1);

        // A start one day after the end must be refused with a toast, and no cartEdit request may
        // be sent.
        pickDate(list(f).getChildAt(0).findViewById(R.id.edit_cart_start_time), end.plusDays(1));
        assertEquals("租赁结束时间不能早于开始时间！", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("cartEdit").isEmpty());
    }
}
