/*
 * Tests the video player: opened from the feed, it plays at once, pauses and resumes from the play
 * button, and closes once playback time reaches the fixed duration. A second test checks that the
 * periodic position-update message stops after the screen is destroyed.
 */
package net.eldazo.amwy.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.cyberplayer.core.BVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class PlayVideoActivityTest extends AppTestCase {

    @Test
    public void feedPlaysTheVideoWhichPausesResumesAndClosesAtTheEnd() {
        ShowFragment feed = ShowFragmentTest.openFeed();
        feed.getView().findViewById(R.id.pre_play_button).performClick();
        PlayVideoActivity play = startNext(feed.getActivity());
        // The source is the current feed video's upload path.
        assertTrue(play.getIntent().getStringExtra("videoSource").endsWith("/Uploads/video/1.mp4"));

        BVideoView video = (BVideoView) play.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        play.findViewById(R.id.play_button).performClick();
        assertFalse(video.isPlaying());
        // 暂停时时间不走，不会播完
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BVideoView.DURATION + 1));
        assertFalse(play.isFinishing());

        play.findViewById(R.id.play_button).performClick();
        assertTrue(video.isPlaying());
        // Exactly DURATION seconds of playing time ends the video, and the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BVideoView.DURATION));
        assertTrue(play.isFinishing());
    }

    @Test
    public void leavingTheScreenEndsThePositionUpdates() {
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("videoSource", "http://app.service.example/Uploads/video/1.mp4")).setup();
        PlayVideoActivity play = controller.get();
        BVideoView video = (BVideoView) play.findViewById(R.id.video_view);
        // The duration is reported once the video is ready, so the update message is posted before
        // the check.
        waitUntil(() -> video.getDuration() == BVideoView.DURATION);
        // 1: 每200ms更新进度的消息
        assertTrue(play.mUIHandler.hasMessages(1));
        // Full teardown through pause, stop and destroy; afterwards no message 1 may be left
        // queued.
        controller.pause().stop().destroy();
        assertFalse(play.mUIHandler.hasMessages(1));
    }
}
