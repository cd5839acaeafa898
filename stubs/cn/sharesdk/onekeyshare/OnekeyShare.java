// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served here): keeps what was to be shared and shares nowhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects a share's title, links, text, image and comment. With no platform to pick, show()
 * records the share as the last one shown (see {@link #getLastShown()}) and then reports it
 * cancelled to the callback, on the main thread.
 */
public class OnekeyShare {

    /** Action code of a share, as passed to the callback. */
    public static final int ACTION_SHARE = 9;

    private static OnekeyShare sLastShown;

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    private String mComment;
    private String mSite;
    private String mSiteUrl;
    private boolean mSSODisabled;
    private PlatformActionListener mCallback;
    private boolean mShown;

    public void disableSSOWhenAuthorize() {
        mSSODisabled = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /** Offers the share: no platform is there to take it, so it ends cancelled. */
    public void show(Context context) {
        mShown = true;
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

    public String getTitle() {
        return mTitle;
    }

    public String getTitleUrl() {
        return mTitleUrl;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getComment() {
        return mComment;
    }

    public String getSite() {
        return mSite;
    }

    public String getSiteUrl() {
        return mSiteUrl;
    }

    public boolean isSSODisabled() {
        return mSSODisabled;
    }

    public PlatformActionListener getCallback() {
        return mCallback;
    }

    public boolean isShown() {
        return mShown;
    }
}
