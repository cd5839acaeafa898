/*
 * Tests the show tab of the main screen: page 1 of the current video's shows, paging further when
 * scrolled to the bottom, a toast when page 3 is empty, a row opening its detail, and collecting
 * the video. openFeed is shared by the player and post tests as their way onto the loaded feed.
 */
package net.eldazo.amwy.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.widget.RecyclerView;

public class ShowFragmentTest extends AppTestCase {

    /** The main screen on its show tab, once page 1 of the current video's shows is listed. */
    static ShowFragment openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_show).performClick();
        ShowFragment feed = (ShowFragment) pagerPage(main, R.id.container, R.id.radio_show);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.show_recycler);
        // 最新的在前：第1页为秀秀3、2
        waitUntil(() -> list.getChildCount() > 0 && "服务很周到".equals(rowText(list, 0)));
        return feed;
    }

    /**
     * A negative index counts from the end: with 4 children, -1 reads child 3.
     */
    private static String rowText(RecyclerView list, int child) {
        View row = list.getChildAt(child < 0 ? list.getChildCount() + child : child);
        return text(row, R.id.show_content_tv);
    }

    @Test
    public void feedListsPageOneThenLoadMoreAppendsPageTwoAndARowOpensItsDetail() {
        ShowFragment feed = openFeed();
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.show_recycler);
        // The first request asks for video 1, page 1.
        assertEquals(1, lastRequest().getIntValue("videoId"));
        assertEquals(1, lastRequest().getIntValue("page"));

        // 滑到底：请求第2页并追加在后
        list.scrollBy(0, 10000);
        assertEquals("孩子很喜欢这套衣服", rowText(list, -1));
        waitUntil(() -> lastRequest().getIntValue("page") == 2);
        assertEquals("speechList", lastRequest().getString("action"));
        // Clears earlier toasts so that the later wait can only be met by a new one.
        ShadowToast.reset();
        // Scrolls on each poll, because page 2's rows are appended only when the reply arrives and
        // must be brought into view.
        waitUntil(() -> {
            list.scrollBy(0, 10000);
            return "礼服很合身，拍照效果很好".equals(rowText(list, -1));
        });

        // 到底再请求第3页：为空，提示没有更多
        waitUntil(() -> "没有更多啦".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page was page 3.
        assertEquals(3, lastRequest().getIntValue("page"));

        // Back at the top, the first row is show 3, the newest.
        list.scrollBy(0, -10000);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Show) detail.getParcelableExtra("mShow")).id);
    }

    @Test
    public void collectVideoIsStoredForTheUser() {
        String user = loggedInUser();
        ShowFragment feed = openFeed();
        feed.getView().findViewById(R.id.collect_video_ib).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored collect row names video 1, the one the feed shows.
        assertEquals(1, server.first("videoCollect", "userId", user).getIntValue("videoId"));
    }
}
