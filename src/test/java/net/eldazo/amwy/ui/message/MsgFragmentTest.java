/*
 * Opens the main screen's message tab and taps each of its three rows. Each tap must start a
 * MsgParentActivity with the title for that row. That activity must host the matching list
 * fragment, and the fragment's content must be visible rather than still loading.
 */
package net.eldazo.amwy.ui.message;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.main.MainActivity;

public class MsgFragmentTest extends AppTestCase {

    @Test
    public void eachRowOpensItsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_message).performClick();
        // The tab's fragment view appears only after the click, so the row lookup can return null
        // until then.
        waitUntil(() -> main.findViewById(R.id.msg_system_rl) != null);

        // The three arrays are read by the same index, so row i must line up with title i and
        // fragment class i.
        int[] rows = {R.id.msg_system_rl, R.id.msg_comment_rl, R.id.msg_praise_rl};
        String[] titles = {"系统消息", "评论", "赞"};
        Class<?>[] lists = {SystemMsgFragment.class, CommentMsgFragment.class, PraiseMsgFragment.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            MsgParentActivity parent = startNext(main);
            assertEquals(titles[i], text(parent, R.id.title_text));
            Fragment list = parent.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(lists[i], list.getClass());
            // 列表已显示（不再停在加载中）
            assertEquals(View.VISIBLE, list.getView().findViewById(R.id.content_container).getVisibility());
        }
    }
}
