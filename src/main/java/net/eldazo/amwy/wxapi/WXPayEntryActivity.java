/*
 * Receives a payment result through the SDK and reports it in a dialog. trySetupData creates the
 * IWXAPI and passes it the launching intent, and handleIntent may call back onReq or onResp;
 * onNewIntent does the same for a later intent. A success shows a progress dialog, waits two
 * seconds on a Timer, then shows a completion dialog on the UI thread. Any other code shows a
 * cancel or failure message at once. Every OK button closes the screen through onBackPressed.
 */
package net.eldazo.amwy.wxapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.LogUtil;

/**
 * 支付结果
 */
public class WXPayEntryActivity extends BaseActivity<Amwy, RequestAction> implements IWXAPIEventHandler, DialogInterface.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private Timer mTimer;

	@Override
	protected int getLayoutResouce() {
		return R.layout.pay_result;
	}

	@Override
	protected void trySetupData() {

        String appid = "YOUR_WX_APP_ID";
		api = WXAPIFactory.createWXAPI(this, appid);

		api.handleIntent(getIntent(), this);
	}

	@Override
    protected String key() {
        return WXPayEntryActivity.class.getSimpleName();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result intent.
		setIntent(intent);
		// api is assigned in trySetupData, so this relies on that setup having already run.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Logs the error code and the error string joined with no separator.
        LogUtil.i(TAG, "onPayFinish, errCode = " + resp.errCode + resp.errStr);
        // 5: pay-by-WeChat response type
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                // The timer is kept in a field so that onDestroy can cancel it.
                mTimer = new Timer();
                final Dialog dialog = ProgressDialog.show(this, null, "正在获取支付结果，请稍后...", true);
                    mTimer.schedule(new TimerTask() {
                        public void run() {
                            // TimerTask runs on the timer's own thread, so the dialog work is
                            // posted back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // No dialog on a screen that is closing.
                                    if (isFinishing()) return;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
                                    builder.setTitle("支付结果");
                                    builder.setMessage("支付完成,请点击确定返回").setPositiveButton("确定", WXPayEntryActivity.this);
                                    builder.show();
                                }
                            });
                        }
                    }, 2000);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果");
                // A user cancel gets its own message; every other non-zero code reads as a
                // failure.
                builder.setMessage(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL?"你取消了支付":"支付失败").setPositiveButton("确定", this);
                builder.show();
            }
        }
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait for the result ends with the screen.
        if (mTimer != null) mTimer.cancel();
    }
}
