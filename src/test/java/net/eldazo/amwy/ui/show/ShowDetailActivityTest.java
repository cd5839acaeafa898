/*
 * Tests the show detail screen against seeded show 1: its text, the comment and praise counts in
 * the tab labels, rows ordered newest first, adding a comment and a praise, and opening its images
 * in a pager. openShow1 builds the screen from a hand-made Show, addComment and direct table
 * inserts seed the fake server, and texts reads the list rows that are visible.
 */
package net.eldazo.amwy.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.ui.photopick.ImagePagerActivity;
import shopserver.Catalogue;

public class ShowDetailActivityTest extends AppTestCase {

    /** The detail of seeded show 1 (two images). */
    private ShowDetailActivity openShow1() {
        Show show = new Show();
        show.id = "1";
        show.speechContents = "秀秀1";
        show.speechImages = "/Uploads/speech/1.jpg,/Uploads/speech/1b.jpg";
        show.tsanNum = "0";
        return Robolectric.buildActivity(ShowDetailActivity.class, new Intent().putExtra("mShow", show)).setup().get();
    }

    /**
     * Each comment takes the server's next id and belongs to show 1; time orders the rows.
     */
    private void addComment(String userId, String text, long time) {
        server.table("comment").add(Catalogue.row("id", String.valueOf(server.nextId()), "speechId", "1",
                "userId", userId, "commentContents", text, "commentAddtime", time));
    }

    /** Texts of the shown views with this id under the root, in order (a list's rows). */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup && root.isShown())
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    @Test
    public void detailShowsTheShowWithCommentAndPraiseCountsAndRows() {
        String user = loggedInUser();
        addComment(user, "第一条", 1450000100L);
        addComment(user, "第二条", 1450000200L);
        // One praise row for show 1 gives the expected praise count of 1.
        server.table("tsan").add(Catalogue.row("id", "300", "speechId", "1", "userId", user, "tsanAddtime", 1450000300L));
        ShowDetailActivity detail = openShow1();
        assertEquals("秀秀1", text(detail, R.id.show_content_tv));

        View tabs = detail.findViewById(R.id.comment_frame);
        waitUntil(() -> "评论 2".equals(text(detail, R.id.radio_comment)) && "点赞 1".equals(text(detail, R.id.radio_praise))
                && texts(tabs, R.id.comment_content).size() == 2);
        // The later comment, at 1450000200, is listed before the one at 1450000100.
        assertEquals(Arrays.asList("第二条", "第一条"), texts(tabs, R.id.comment_content));

        detail.findViewById(R.id.radio_praise).performClick();
        // The praise tab lists exactly one name, that of the logged-in user who praised.
        waitUntil(() -> texts(tabs, R.id.praise_name).equals(Arrays.asList("小明")));
    }

    @Test
    public void anEmptyCommentSendsNothingAndACommentRaisesTheCount() {
        String user = loggedInUser();
        addComment(user, "第一条", 1450000100L);
        ShowDetailActivity detail = openShow1();
        waitUntil(() -> "评论 1".equals(text(detail, R.id.radio_comment)));

        detail.findViewById(R.id.comment_iv).performClick();
        // The comment icon opens the reply dialog, which is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reply_commit).performClick();
        assertEquals("内容不能为空，写点什么吧", ShadowToast.getTextOfLatestToast());
        // An empty reply keeps the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.reply_content)).setText("拍得真好");
        dialog.findViewById(R.id.reply_commit).performClick();
        View tabs = detail.findViewById(R.id.comment_frame);
        waitUntil(() -> "评论 2".equals(text(detail, R.id.radio_comment)) && texts(tabs, R.id.comment_content).size() == 2);
        // The new comment is the newest, so it is the first row.
        assertEquals("拍得真好", texts(tabs, R.id.comment_content).get(0));
        // 空内容没有发出：服务器只收到一次评论
        assertEquals(1, requests("commentAdd").size());
    }

    @Test
    public void aPraiseRaisesTheCountAndASecondOneShowsTheServersMessage() {
        loggedInUser();
        ShowDetailActivity detail = openShow1();
        assertEquals("点赞 0", text(detail, R.id.radio_praise));
        detail.findViewById(R.id.praise_iv).performClick();
        waitUntil(() -> "点赞 1".equals(text(detail, R.id.radio_praise)));

        detail.findViewById(R.id.praise_iv).performClick();
        waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated praise adds no second row.
        assertEquals(1, server.table("tsan").size());
    }

    @Test
    public void aThumbnailOpensThePagerAtThatImage() {
        ShowDetailActivity detail = openShow1();
        // image1 is the second thumbnail, which is why the pager opens at index 1.
        detail.findViewById(R.id.image1).performClick();
        ImagePagerActivity pager = startNext(detail);
        assertEquals(Arrays.asList("/Uploads/speech/1.jpg", "/Uploads/speech/1b.jpg"),
                pager.getIntent().getStringArrayListExtra("urls"));
        ViewPager images = (ViewPager) pager.findViewById(R.id.image_pager);
        assertEquals(1, images.getCurrentItem());
        // 每页的图片已显示，不再停在加载中
        waitUntil(() -> images.getChildCount() == 2);
        for (int i = 0; i < 2; i++)
            assertEquals(View.GONE, images.getChildAt(i).findViewById(R.id.progress_container).getVisibility());
        // 与缩略图同一图片主机
        List<Fragment> pages = field(FragmentStatePagerAdapter.class, "mFragments", images.getAdapter());
        // Relative upload paths get the same host prefix as the thumbnails.
        assertEquals("http://app.example/Uploads/speech/1.jpg", field(pages.get(0), "imageUrl"));
        assertEquals("http://app.example/Uploads/speech/1b.jpg", field(pages.get(1), "imageUrl"));
    }
}
