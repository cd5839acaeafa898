/*
 * Tests that the feedback screen refuses empty text with a hint toast, then stores typed text on
 * the server under the logged-in user and closes with a thanks toast.
 */
package net.eldazo.amwy.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class FeedBackActivityTest extends AppTestCase {

    @Test
    public void feedbackIsStoredWithItsUserAndCloses() {
        String userId = loggedInUser();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // empty: a hint, nothing sent
        feedback.findViewById(R.id.other_text).performClick();
        assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feed_back_et)).setText("希望多些商品");
        feedback.findViewById(R.id.other_text).performClick();
        waitUntil(feedback::isFinishing);

        // Exactly one request in total, which shows that the empty attempt never reached the
        // server.
        assertEquals(1, server.requests.size());
        JSONObject row = server.table("opinion").get(0);
        assertEquals(userId, row.getString("userId"));
        assertEquals("希望多些商品", row.getString("content"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
