/*
 * Tests the goods grid of CategoryDetActivity: loading pages by pulling up, sort tabs, goods
 * without a cover, a failed next page, and the filter drawer. start builds the screen and waits
 * for the first goodsList reply to fill the grid, so each test must call it before using det or
 * grid. names reads every position through the adapter, and the static pullUp plays a
 * scroll-to-end and drag gesture that other tests can use too.
 */
package net.eldazo.amwy.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.widget.RecyclerView;

public class CategoryDetActivityTest extends AppTestCase {

    /**
     * Both fields are set by start, so helpers that use them work only after start has run.
     */
    private CategoryDetActivity det;
    private GridView grid;

    private void start(Intent intent) {
        det = Robolectric.buildActivity(CategoryDetActivity.class, intent).setup().get();
        grid = (GridView) det.findViewById(R.id.goods_grid);
        // Waits for both the first request and its rows, so later request indices start from one.
        waitUntil(() -> requests("goodsList").size() == 1 && grid.getCount() > 0);
    }

    /** The goods names in the list, as its adapter draws them. */
    private List<String> names() {
        // getView with no view to reuse builds a fresh view for every position, so names includes
        // rows that are not laid out on screen.
        return IntStream.range(0, grid.getCount()).mapToObj(i -> ((TextView) grid.getAdapter().getView(i, null, grid)
                .findViewById(R.id.name)).getText().toString()).collect(Collectors.toList());
    }

    private void click(int id) {
        det.findViewById(id).performClick();
    }

    private void pullUp() {
        pullUp(grid, det.findViewById(R.id.pull_refresh_view));
    }

    /** Scrolls to the list's end and pulls it up past the footer, as a finger would. */
    public static void pullUp(AbsListView grid, View load) {
        // The pull is only taken as a load when the list is at its end, so it first jumps to the
        // last item and waits until it is visible.
        grid.setSelection(grid.getCount() - 1);
        waitUntil(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The touch starts 20 px above the bottom of the pull view, at half its width, and moves
        // up 200 px to pull past the footer.
        float x = load.getWidth() / 2f, y = load.getHeight() - 20;
        // Down, move and up events 50 ms apart, all with the same down time t, form one gesture.
        load.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        load.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        load.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void activityGoodsPageByPageAndATapOpensGoodsOrService() {
        start(new Intent().putExtra("state", 3).putExtra("name", "活动"));
        // The first page holds four activity goods.
        assertEquals(4, grid.getCount());

        pullUp();
        // The second page adds two rows, giving six.
        waitUntil(() -> grid.getCount() == 6);
        // The second request keeps state 3 and asks for page 2.
        assertEquals(List.of(3, 2), List.of(requests("goodsList").get(1).getIntValue("state"), requests("goodsList").get(1).getIntValue("page")));
        // The grid is compared as a set with every server product whose isAct is 1, so all
        // activity goods appear across the two pages, in any order.
        assertEquals(new HashSet<>(server.find("product", "isAct", 1).stream().map(p -> p.getString("goodsName"))
                .collect(Collectors.toList())), new HashSet<>(names()));

        // The next pull is made only after the footer has had two seconds to finish its previous
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // 脚部加载结束
        pullUp();
        waitUntil(() -> "没有更多数据啦".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third page adds no rows and only shows the no-more-data toast.
        assertEquals(6, grid.getCount());

        // 价格由低到高：第一个是商品 4，第五个是服务 8
        for (int i : new int[]{0, 4}) {
            // A tap on position 0 should open goods 4 and a tap on position 4 should open service
            // 8, each with the matching detail screen.
            grid.performItemClick(null, i, 0);
            Intent next = shadowOf(det).getNextStartedActivity();
            assertEquals(i == 0 ? List.of(GoodsDetActivity.class.getName(), "4") : List.of(ServingDetActivity.class.getName(), "8"),
                    List.of(next.getComponent().getClassName(), next.getStringExtra("goodsId")));
        }
    }

    @Test
    public void sortTabsReloadPageOneAndASecondTapFlipsTheOrder() {
        start(new Intent().putExtra("categoryId", 1).putExtra("categoryName", "礼服"));
        // Taps the price tab twice, then the second sort tab twice.
        int[] tabs = {R.id.radio_op, R.id.radio_op, R.id.radio_os, R.id.radio_os};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            // n is i + 2 because the first load already made request 1.
            int n = i + 2;
            // 每次点击先等回复显示，再点下一次
            waitUntil(() -> requests("goodsList").size() == n && grid.isShown());
        }
        // 价格的向上箭头（1）为由低到高（3），再点一次向下箭头为由高到低（4）
        assertEquals(List.of(3, 1, 2, 3, 4), requests("goodsList").stream().map(r -> r.getIntValue("type")).collect(Collectors.toList()));
        // Every sort request goes back to page 1 and keeps category 1.
        assertFalse(requests("goodsList").stream().anyMatch(r -> r.getIntValue("page") != 1 || r.getIntValue("catId") != 1));
        waitUntil(() -> names().equals(List.of("婚纱摄影服务", "黑色西装礼服", "白色长款礼服", "红色短款礼服")));
    }

    @Test
    public void goodsWithoutCoverAreListedAndAFailedNextPageKeepsTheRows() {
        // Removing goodsCover from product 4 checks that a product without a cover is still
        // listed.
        server.first("product", "id", "4").remove("goodsCover");
        start(new Intent().putExtra("state", 3).putExtra("name", "活动"));
        assertEquals("蓝色童装套装", names().get(0));

        // 断网时下一页失败：已有的行留着，脚部结束
        cutNetwork();
        pullUp();
        // field reads the pull view's private mFooterRefreshing; once it turns false, the failed
        // load is over.
        waitUntil(() -> !(boolean) field(det.findViewById(R.id.pull_refresh_view), "mFooterRefreshing"));
        // The failed page keeps the four rows that were already shown and does not switch the
        // screen to its empty view.
        assertFalse(det.mDetFragment.isContentEmpty());
        assertEquals(4, grid.getCount());
    }

    @Test
    public void filterDrawerSendsBrandSexAndPriceAndResets() {
        // Only categoryName is given, so the first request carries no category or state filter.
        start(new Intent().putExtra("categoryName", "全部"));
        View drawer = det.findViewById(R.id.right_frame);
        EditText min = det.findViewById(R.id.min_price_et), max = det.findViewById(R.id.max_price_et);
        click(R.id.other_text);
        // The title-bar button opens the filter drawer.
        assertEquals(View.VISIBLE, drawer.getVisibility());

        RecyclerView brands = det.findViewById(R.id.brand_recycler);
        // The drawer loads two brands, so the test waits for both rows.
        waitUntil(() -> brands.getChildCount() == 2);
        brands.getChildAt(1).performClick();                 // 小熊, id 2
        // boy_iv sets the sex filter that is sent as 1.
        click(R.id.boy_iv);
        min.setText("25");
        max.setText("200");
        click(R.id.commit_tv);
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        // The filtered reply fills the grid with two goods.
        waitUntil(() -> requests("goodsList").size() == 2 && grid.getCount() == 2);
        JSONObject req = requests("goodsList").get(1);
        // The request carries brand 2, sex 1, the price range 25 to 200, and goes back to page 1.
        assertEquals(List.of(2, 1, 25, 200, 1), List.of(req.getIntValue("brandId"), req.getIntValue("sex"),
                req.getIntValue("start"), req.getIntValue("end"), req.getIntValue("page")));
        assertEquals(List.of("蓝色童装套装", "黑色西装礼服"), names());

        // 无符合条件的商品：只有最高价
        min.setText("");
        // Only a maximum price of 10 is set, and no goods match.
        max.setText("10");
        click(R.id.commit_tv);
        // An empty reply switches the fragment to its empty view, whose text is checked below.
        waitUntil(() -> requests("goodsList").size() == 3 && det.mDetFragment.isContentEmpty());
        TextView empty = det.mDetFragment.getView().findViewById(android.R.id.empty);
        assertEquals("没有符合条件的商品", empty.getText().toString());
        assertEquals(0, grid.getCount());

        // 取消：清空条件并关闭；再确定则不带条件
        click(R.id.other_text);
        click(R.id.cancel_tv);
        // Cancel hides the drawer and clears the minimum price field.
        assertEquals(List.of(View.INVISIBLE, ""), List.of(drawer.getVisibility(), min.getText().toString()));
        click(R.id.commit_tv);
        // The fourth request, with no filters, brings back the four unfiltered goods.
        waitUntil(() -> requests("goodsList").size() == 4 && grid.getCount() == 4);
        req = requests("goodsList").get(3);
        // After the reset, sex is sent as 0, and the brandId and start keys are left out of the
        // request.
        assertEquals(0, req.getIntValue("sex"));
        assertFalse(req.containsKey("brandId") || req.containsKey("start") || det.mDetFragment.isContentEmpty());
    }
}
