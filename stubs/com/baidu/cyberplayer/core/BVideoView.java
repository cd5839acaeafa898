// Stand-in for the Baidu cyberplayer SDK's BVideoView (not served here): a black View that "plays" a source by the main looper's clock, without decoding it.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Positions and the duration are in seconds. With no decoder the length of a source is unknown,
 * so every source lasts {@link #DURATION} seconds. Playback time is measured with
 * {@link SystemClock#uptimeMillis()}; the prepared, completion and error callbacks are posted to
 * the main looper, never called from inside the call that causes them.
 */
public class BVideoView extends View {

    /** Length in seconds that every source plays for. */
    public static final int DURATION = 30;

    /** what of onError when there is no source to play. */
    public static final int MEDIA_ERROR_NO_SOURCE = 1;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    private String mPath;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Position in ms when playback last started or paused. */
    private long mPositionMs;
    /** Uptime in ms when playback last started; meaningful while playing. */
    private long mStartedAt;

    private final Runnable mPrepare = new Runnable() {
        @Override
        public void run() {
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        }
    };

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mPositionMs = DURATION * 1000L;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        }
    };

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No frame is ever drawn, so the view stays black, unlike Baidu's player, which renders
        // the decoded video.
        setBackgroundColor(Color.BLACK);
    }

    /** The developer's keys: nothing here checks them. */
    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** No info events come from this stand-in. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    /** Software or hardware decoding: there is no decoder to choose. */
    public void setDecodeMode(int mode) {
    }

    /** Sets a new source: whatever played stops and the position returns to 0. */
    public void setVideoPath(String path) {
        stopPlayback();
        mPath = path;
    }

    /** Moves to the position in seconds, clamped to the duration. */
    public void seekTo(int seconds) {
        long position = Math.max(0, Math.min(seconds, DURATION)) * 1000L;
        mPositionMs = position;
        if (mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    /** Starts (or continues) playing the source; the first start prepares it. */
    public void start() {
        if (TextUtils.isEmpty(mPath)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(MEDIA_ERROR_NO_SOURCE, 0);
                    }
                }
            });
            return;
        }
        if (mPlaying) {
            return;
        }
        if (mPositionMs >= DURATION * 1000L) {
            mPositionMs = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (!mPrepared) {
            mHandler.removeCallbacks(mPrepare);
            mHandler.post(mPrepare);
        }
        scheduleCompletion();
    }

    public void pause() {
        if (mPlaying) {
            mPositionMs = currentMs();
            mPlaying = false;
            mHandler.removeCallbacks(mComplete);
        }
    }

    /** Continues from the paused position. */
    public void resume() {
        start();
    }

    /** Stops and forgets the position; the source must be started (and is prepared) again. */
    public void stopPlayback() {
        mPlaying = false;
        mPrepared = false;
        mPositionMs = 0;
        mHandler.removeCallbacks(mPrepare);
        mHandler.removeCallbacks(mComplete);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Played position in seconds. */
    public int getCurrentPosition() {
        return (int) (currentMs() / 1000);
    }

    /** Duration in seconds, 0 until the source is prepared. */
    public int getDuration() {
        return mPrepared ? DURATION : 0;
    }

    private long currentMs() {
        if (!mPlaying) {
            return mPositionMs;
        }
        return Math.min(DURATION * 1000L, mPositionMs + SystemClock.uptimeMillis() - mStartedAt);
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mComplete);
        mHandler.postDelayed(mComplete, DURATION * 1000L - mPositionMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // a view that has left its window plays no more
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
