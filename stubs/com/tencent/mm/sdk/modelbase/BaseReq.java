// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served here): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The command this request stands for. */
    public abstract int getType();

    /** Whether every field the command needs is set. */
    public abstract boolean checkArgs();
}
