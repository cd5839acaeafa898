// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served here): keeps what was to be shared and shares nowhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Takes a share's title, links, text, image and comment, and keeps its url. With no platform to
 * pick, show() records the share as the last one shown (see {@link #getLastShown()}) and then reports it
 * cancelled to the callback, on the main thread.
 */
public class OnekeyShare {

    /** Action code of a share, as passed to the callback. */
    public static final int ACTION_SHARE = 9;

    private static OnekeyShare sLastShown;

    private String mUrl;
    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
    }

    /**
     * Title, links, text, image, comment and site are dropped here, while ShareSDK's OnekeyShare
     * keeps them for the share.
     */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /** Offers the share: no platform is there to take it, so it ends cancelled. */
    public void show(Context context) {
        sLastShown = this;
        final PlatformActionListener callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(null, ACTION_SHARE);
                }
            });
        }
    }

    /** The share that show() was last called on, or null. */
    public static OnekeyShare getLastShown() {
        return sLastShown;
    }

    public String getUrl() {
        return mUrl;
    }
}
