// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served here): only its start-up; no platform is registered.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * The SDK's entry: initSDK keeps the application context; sharing goes through OnekeyShare.
 */
public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
