/*
 * Checks that the my-shows screen, reached from the profile tab, lists only the logged-in user's
 * shows, and that tapping a row starts the show detail with that show as the mShow extra.
 */
package net.eldazo.amwy.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.show.ShowDetailActivity;
import net.eldazo.widget.RecyclerView;
import shopserver.Catalogue;

public class MShowFragmentTest extends AppTestCase {

    @Test
    public void myShowsListsOnlyTheUsersShowsAndARowOpensItsDetail() {
        String user = loggedInUser();
        // 比种子秀秀都早：若混入他人的秀秀，它们会排在前面
        server.table("show").add(Catalogue.row("id", "50", "videoId", 1, "userId", user,
                "speechContents", "我的秀秀", "speechAddtime", 1400000000L));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_profile).performClick();
        main.findViewById(R.id.posted_posts).performClick();
        MShowActivity mine = startNext(main);

        // This is the project's own RecyclerView from net.eldazo.widget, not the support library
        // one.
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.layout_recycler);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("我的秀秀", text(row, R.id.show_content_tv));
        // 只有这一行
        assertEquals(1, list.getChildCount());
        // False for scrolling down confirms that nothing lies below the single row, so it is not
        // just the visible part of a longer list.
        assertFalse(list.canScrollVertically(1));

        row.performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra is a parcelable Show, and its id must be the added 50, not that of a seed
        // show.
        assertEquals("50", ((Show) detail.getParcelableExtra("mShow")).id);
    }
}
