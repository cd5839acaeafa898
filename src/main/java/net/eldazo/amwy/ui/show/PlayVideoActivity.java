/*
 * Plays one video, whose path comes from the "videoSource" extra, with a control bar that a touch
 * shows and a timer hides. Setup wires the listeners and starts playback at once. onPrepared
 * starts a handler loop that copies the player's position and duration into the seek bar and time
 * labels every 200 ms, and dragging the bar suspends that loop and seeks. The play button toggles
 * pause and resume, while mLastPos and mPlayState record where and how playback stood. onPause
 * pauses, onStop stops, onDestroy releases, and the activity finishes itself when the video ends.
 */
package net.eldazo.amwy.ui.show;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.Timer;
import java.util.TimerTask;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

public class PlayVideoActivity extends BaseActivity<Amwy, RequestAction> implements
        BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
        BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener,
        View.OnTouchListener {
    /**
     * Message code of the position-refresh loop run by mUIHandler.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private String mVideoSource;
    private int mVideoId = 0;
    @IOC(id = R.id.video_view)
    private BVideoView mVV;
    @IOC(id = R.id.view_holder)
    private RelativeLayout mViewHolder;
    @IOC(id = R.id.video_action)
    private RelativeLayout mVideoAction;
    @IOC(id = R.id.time_current)
    private TextView mCurrPosition;
    @IOC(id = R.id.time_total)
    private TextView mDuration;
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.play_button)
    private ImageButton mPlayBtn;
    @IOC(id = R.id.pre_play_button)
    private ImageButton mPrePlayButton;
    @IOC(id = R.id.media_progress)
    private SeekBar mProgress;
    @IOC(id = R.id.controlbar)
    private RelativeLayout mController;

    private Timer mt;

    private enum PLAY_STATE {
        NONE,
        PAUSE,
        PLAYING
    }

    /**
     * Starts as PLAYING because setup begins playback at once; pausePlay sets PAUSE, restorePlay
     * and onPrepared set PLAYING, and onCompletion sets NONE.
     */
    private PLAY_STATE mPlayState = PLAY_STATE.PLAYING;
    private int mLastPos = 0;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void trySetupData() {
        mVideoSource = getIntent().getStringExtra("videoSource");
        mTitleBack.setOnClickListener(this);
        mPrePlayButton.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        // The pause icon is shown from the start because initBVideoView begins playback right
        // away.
        mPlayBtn.setImageResource(R.drawable.pause_btn_style);
        initBVideoView();
    }

    @Override
    protected String key() {
        return PlayVideoActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // A playing video is paused, which also sets the play icon; otherwise the pause icon
            // is set and playback resumes. Either way the control bar is hidden afterwards.
            case R.id.play_button: {
                if (mVV.isPlaying()) {
                    pausePlay();
                } else {
                    mPlayBtn.setImageResource(R.drawable.pause_btn_style);
                    restorePlay();
                }
                mController.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.pre_play_button: {
                mPrePlayButton.setVisibility(View.INVISIBLE);
                mVideoAction.setVisibility(View.INVISIBLE);
                // Restarts the same source from position 0, not from mLastPos.
                play(mVideoSource, 0);
                mPlayBtn.setImageResource(R.drawable.pause_btn_style);
                break;
            }
        }
    }

    private void initBVideoView() {
        registerCallbackForControl();
        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        // The listeners are attached before play() below, so the callbacks from the first start
        // reach this activity.
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        mViewHolder.setOnTouchListener(this);
        mVV.setDecodeMode(1);
        play(mVideoSource, 0);
    }

    /**
     * Seeks to start before starting; callers here always pass 0. The keep-screen-on flag stays
     * set until pausePlay or stopPlay clears it.
     */
    public void play(String url, int start) {
        mPrePlayButton.setVisibility(View.INVISIBLE);
        mVideoAction.setVisibility(View.INVISIBLE);
        mVV.setVideoPath(url);
        mVV.seekTo(start);
        mVV.start();
        // Hides the control bar so it is down when playback begins.
        hideControls();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void hideControls() {
        mController.setVisibility(View.INVISIBLE);
    }

    private void registerCallbackForControl() {
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for the user's drags and for the handler's own setProgress calls, so
                // the current-time label follows the bar either way.
                updateTextViewWithTimeFormat(mCurrPosition, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removes the queued refresh while dragging, so the handler does not move the
                // thumb under the finger.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's max is set to the player's duration, so the progress is already in the
                // player's position units and goes straight to seekTo.
                int seekPos = seekBar.getProgress();
                mVV.seekTo(seekPos);
                // Restarts the refresh loop that onStartTrackingTouch removed.
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };
        mProgress.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Each refresh queues the next one 200 ms later, so one sendEmptyMessage starts a loop that
     * runs until its messages are removed.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();
                    updateTextViewWithTimeFormat(mCurrPosition, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);

                    // The max is set before the progress because a SeekBar clamps progress to its
                    // current max.
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the value as seconds: 3725 gives hh=1, mm=2, ss=5 and "01:02:05", while 125 gives
     * "02:05" because the hour field is dropped when it is zero.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchControlBar();
        // Returns false, so the touch is not consumed here.
        return false;
    }

    public void touchControlBar() {
        // A hidden bar is shown and given a 3000 ms auto-hide; a visible bar is hidden at once and
        // its pending auto-hide is cancelled.
        if (mController.getVisibility() == View.INVISIBLE) {
            mController.setVisibility(View.VISIBLE);
            // A new Timer is made on each show; the old one is cancelled first, as when the bar is
            // hidden by touch.
            if (mt != null) {
                mt.cancel();
            }
            mt = new Timer();
            mt.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs its task on its own thread, so the view change is posted back
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mController.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }, 3000);
        } else {
            if (mt != null) {
                mt.cancel();
            }
            mController.setVisibility(View.INVISIBLE);
        }
    }

    private void stopPlay() {
        // Acts only while playing: it saves the position to mLastPos, stops the player and clears
        // keep-screen-on.
        if (mVV.isPlaying()) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void pausePlay() {
        // Does nothing when not playing, so repeated calls are harmless and keep the first saved
        // position.
        if (mVV.isPlaying()) {
            mPlayBtn.setImageResource(R.drawable.play_btn_style);
            mLastPos = mVV.getCurrentPosition();
            mVV.pause();
            mPlayState = PLAY_STATE.PAUSE;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void restorePlay() {
        if (mVV == null) {
            return;
        }
        // Resumes only a player that is not playing, then marks PLAYING and keeps the screen on
        // again.
        if (!mVV.isPlaying()) {
            mVV.resume();
            mPlayState = PLAY_STATE.PLAYING;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause when leaving the foreground; a paused player is kept to resume from, and
        // onDestroy releases it.
        pausePlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
        // Called without the isPlaying check, because stopPlay above skips the player when it is
        // not playing, e.g. after a pause.
        mVV.stopPlayback();
        // Drops the queued refresh so the loop stops after the activity is destroyed.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
    }


    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            default:
                break;
        }
        // No info codes are handled; false is returned for each.
        return false;
    }

    @Override
    public void onPlayingBufferCache(int percent) {

    }

    @Override
    public boolean onError(int what, int extra) {
        return true;
    }

    @Override
    public void onCompletion() {
        // Resets the saved position and state, then closes the screen once the video ends.
        mLastPos = 0;
        mPlayState = PLAY_STATE.NONE;
        finish();
    }

    @Override
    public void onPrepared() {
        mPlayState = PLAY_STATE.PLAYING;
        // The first refresh message starts the position loop once the player reports it is
        // prepared.
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }
 
}
