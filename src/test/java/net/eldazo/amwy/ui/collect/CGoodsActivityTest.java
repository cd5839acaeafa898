/*
 * Drives the collected-goods screen end to end against the test server. Before login, a collect
 * from the goods detail screen is refused. Once logged in, the empty list shows its toast, one
 * collect stores one row, the grid then lists it, and a tap starts the detail screen with its
 * goodsId. The second test seeds a collect row for goods 5 with its cover removed and checks the
 * price still shows. It then cuts the network and pulls up to load more, expecting the network
 * toast and the footer no longer refreshing.
 */
package net.eldazo.amwy.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.category.CategoryDetActivityTest;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.GoodsDetActivityTest;
import net.eldazo.amwy.ui.main.MainActivity;
import shopserver.Catalogue;

public class CGoodsActivityTest extends AppTestCase {

    /**
     * GoodsDetActivityTest.open returns only after the product is loaded, so the collect click
     * acts on a loaded product.
     */
    private GoodsDetActivity collect(String goodsId) {
        GoodsDetActivity det = GoodsDetActivityTest.open(goodsId);
        det.findViewById(R.id.goods_collect).performClick();
        return det;
    }

    @Test
    public void collectedGoodsAreListedAndATapOpensThem() {
        // No user is logged in yet, so this collect must be refused with a toast.
        collect("5");
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // Logging in only after the refused collect is what lets the count of 1 below prove that
        // only the second collect reached the server.
        String userId = loggedInUser();
        Robolectric.buildActivity(CGoodsActivity.class).setup().get();
        waitUntil(() -> "还没有收藏哦，快去收藏吧".equals(ShadowToast.getTextOfLatestToast()));

        collect("5");
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.find("collect", "userId", userId).size());

        // 从“我的”进入收藏的商品
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_profile).performClick();
        main.findViewById(R.id.collect_goods).performClick();
        CGoodsActivity list = startNext(main);
        GridView grid = (GridView) list.findViewById(R.id.cgoods_grid);
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("粉色公主裙", text(grid.getChildAt(0), R.id.collect_goods_name));

        // Position 0 and id 0 match the grid's single child.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("goodsId"));
    }

    @Test
    public void goodsWithoutCoverAreListedAndAFailedPageEndsTheFooter() {
        String userId = loggedInUser();
        // Removing goodsCover checks that a row without a cover image still shows its name and
        // price.
        server.first("product", "id", "5").remove("goodsCover");
        server.table("collect").add(Catalogue.row("userId", userId, "goodsId", "5"));
        CGoodsActivity list = Robolectric.buildActivity(CGoodsActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.cgoods_grid);
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("¥45", text(grid.getChildAt(0), R.id.collect_goods_price));

        // 断网时加载更多失败：提示原因，脚部结束
        cutNetwork();
        View load = list.findViewById(R.id.refresh_view);
        CategoryDetActivityTest.pullUp(grid, load);
        waitUntil(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The flag is read by reflection; false means the failed page ended the load-more footer.
        assertFalse((boolean) field(load, "mFooterRefreshing"));
    }
}
