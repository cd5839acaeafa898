/*
 * Tests the goods detail screen against the seeded server. For goods 1 it checks the shown fields,
 * the attribute dialog and the shared link. An unknown goods opens no attribute dialog. Add to
 * cart checks the start and end dates before sending a single addCart request, and rent now starts
 * the quick order with the goods and dates. open is shared with other screens' tests and returns
 * only after mProduct is set.
 */
package net.eldazo.amwy.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.ui.dialog.GoodsAttrDialog;
import net.eldazo.amwy.ui.order.QuickOrderCommitActivity;

public class GoodsDetActivityTest extends AppTestCase {

    /**
     * Date picks are made relative to this day, so past and future picks fall on either side of
     * the screen's today check.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Opens the goods detail screen and waits until its goods is loaded. */
    public static GoodsDetActivity open(String goodsId) {
        GoodsDetActivity det = Robolectric.buildActivity(GoodsDetActivity.class,
                new Intent().putExtra("goodsId", goodsId)).setup().get();
        // Callers can click at once, as the goods is loaded on return.
        waitUntil(() -> det.mProduct != null);
        return det;
    }

    @Test
    public void showsTheGoodsItsAttributesAndSharesItsUrl() {
        GoodsDetActivity det = open("1");
        assertEquals("白色长款礼服", text(det, R.id.goods_name));
        assertEquals("¥ 120", text(det, R.id.goods_price));
        assertEquals("YF1001", text(det, R.id.goods_isbn));

        det.findViewById(R.id.goods_attr_tv).performClick();
        GoodsAttrDialog attrs = (GoodsAttrDialog) ShadowDialog.getLatestDialog();
        assertEquals("棉", text(attrs.getWindow().getDecorView(), R.id.goods_material));
        assertEquals("500", text(attrs.getWindow().getDecorView(), R.id.goods_deposit));

        det.findViewById(R.id.title_share).performClick();
        // The shared link carries goods id 1 and type 1.
        assertEquals("http://app.rental-shop.example/Home/Activity/goods/id/1/type/1", OnekeyShare.getLastShown().getUrl());
    }

    @Test
    public void attributesOpenOnlyOnceTheGoodsIsLoaded() {
        GoodsDetActivity det = Robolectric.buildActivity(GoodsDetActivity.class,
                new Intent().putExtra("goodsId", "99")).setup().get();
        // Goods 99 is not seeded, so loading ends with the not-exists toast.
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        det.findViewById(R.id.goods_attr_tv).performClick();
        // No dialog shows, because the goods never loaded.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addToCartChecksTheDatesAndTheCartHoldsThem() {
        String userId = loggedInUser();
        GoodsDetActivity det = open("2");

        // A start before today is refused when picked, so the field stays empty and add to cart
        // fails on it.
        pickDate(det.findViewById(R.id.start_time_tv), TODAY.minusDays(1));
        assertEquals("租赁时间不能早于今天！", ShadowToast.getTextOfLatestToast());
        det.findViewById(R.id.add_to_cart).performClick();
        assertEquals("租赁开始时间不能为空", ShadowToast.getTextOfLatestToast());

        LocalDate start = TODAY.plusDays(1);
        pickDate(det.findViewById(R.id.start_time_tv), start);
        // An end before the start is refused the same way, leaving the end empty.
        pickDate(det.findViewById(R.id.end_time_tv), TODAY);
        assertEquals("租赁结束时间不能早于开始时间！", ShadowToast.getTextOfLatestToast());
        det.findViewById(R.id.add_to_cart).performClick();
        assertEquals("租赁结束时间不能为空", ShadowToast.getTextOfLatestToast());

        // The cart row keeps both dates as picked and a quantity of 1.
        pickDate(det.findViewById(R.id.end_time_tv), start.plusDays(2));
        det.findViewById(R.id.add_to_cart).performClick();
        waitUntil(() -> "商品已添加进购物车！".equals(ShadowToast.getTextOfLatestToast()));
        // Only the last click sent an addCart request.
        assertEquals(1, requests("addCart").size());
        List<JSONObject> cart = server.find("cart", "userId", userId);
        assertEquals(1, cart.size());
        JSONObject row = cart.get(0);
        assertEquals(List.of("2", start.toString(), start.plusDays(2).toString(), 1),
                List.of(row.getString("goodsId"), row.getString("start"), row.getString("end"), row.getIntValue("number")));
    }

    @Test
    public void rentNowOpensTheQuickOrderWithTheDatesAndGoods() {
        GoodsDetActivity det = open("3");
        LocalDate start = TODAY.plusDays(3);
        pickDate(det.findViewById(R.id.start_time_tv), start);
        // A start and end on the same day are accepted.
        pickDate(det.findViewById(R.id.end_time_tv), start);
        det.findViewById(R.id.buy_right_now).performClick();
        Intent next = shadowOf(det).getNextStartedActivity();
        // isService is read with a default of true, so false shows the extra was put as false.
        assertEquals(List.of(QuickOrderCommitActivity.class.getName(), "3", false, start.toString(), start.toString(), "黑色西装礼服"),
                List.of(next.getComponent().getClassName(), next.getStringExtra("goodsId"), next.getBooleanExtra("isService", true),
                        next.getStringExtra("startTime"), next.getStringExtra("endTime"), ((Product) next.getParcelableExtra("goods")).goodsName));
    }
}
