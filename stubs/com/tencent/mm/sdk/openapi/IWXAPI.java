// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served here): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Holds only three of the SDK interface's methods; the SDK's also has more, such as
 * isWXAppInstalled.
 */
public interface IWXAPI {

    /** Registers the app's WeChat app id; true when it is accepted. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when WeChat can't take it. */
    boolean sendReq(BaseReq req);

    /** Hands an Intent from WeChat to the handler; false when it carries nothing from WeChat. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
