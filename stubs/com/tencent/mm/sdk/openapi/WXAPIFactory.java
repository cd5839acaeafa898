// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served here): makes an IWXAPI whose "WeChat" answers every pay request as cancelled (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    private static class StandInWXAPI implements IWXAPI {

        private final Context mContext;
        private String mAppId;

        StandInWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId))
                return false;
            mAppId = appId;
            return true;
        }

        /**
         * A pay request is answered by the stand-in WeChat at once, as cancelled: like WeChat, it
         * starts the app's wxapi.WXPayEntryActivity with the PayResp in the extras.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            // Requests other than PayReq give false in this stub, whereas the WeChat SDK passes
            // them on to the WeChat app.
            if (TextUtils.isEmpty(mAppId) || req == null || !req.checkArgs() || !(req instanceof PayReq))
                return false;
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey(BaseResp.KEY_TYPE))
                return false;
            // Only pay answers reach the handler here; the WeChat SDK also passes other answers to
            // onResp and requests to onReq.
            if (extras.getInt(BaseResp.KEY_TYPE) == new PayReq().getType()) {
                handler.onResp(new PayResp(extras));
                return true;
            }
            return false;
        }
    }
}
