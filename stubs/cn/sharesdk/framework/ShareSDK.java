// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served here): only its start-up; no platform is registered.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * The SDK's entry: initSDK has nothing to start; sharing goes through OnekeyShare.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
