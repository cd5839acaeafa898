package net.eldazo.amwy.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.cyberplayer.core.BVideoView;

import org.junit.Test;

import java.time.Duration;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class PlayVideoActivityTest extends AppTestCase {

    @Test
    public void feedPlaysTheVideoWhichPausesResumesAndClosesAtTheEnd() {
        ShowFragment feed = ShowFragmentTest.openFeed();
        feed.getView().findViewById(R.id.pre_play_button).performClick();
        PlayVideoActivity play = startNext(feed.getActivity());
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BVideoView.DURATION));
        assertTrue(play.isFinishing());
    }
}
