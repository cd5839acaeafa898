// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (not served here): WeChat's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Unlike the SDK's PayResp, this one has no prepayId or extData.
 */
public class PayResp extends BaseResp {

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
