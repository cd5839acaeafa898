// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served here): WeChat's answer to a request, carried back to the app in an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static class ErrCode {
        public static final int ERR_USER_CANCEL = -2;
    }

    /** Extra keys of the answer in the Intent that WeChat starts the app with. */
    public static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";

    public int errCode;
    public String errStr;

    /** The command this answers. */
    public abstract int getType();

    /** Writes this answer into an Intent's extras. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    /** Reads this answer back from an Intent's extras. */
    public void fromBundle(Bundle bundle) {
        // Only the code and message are read back, while WeChat's BaseResp also restores
        // transaction and openId.
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }
}
