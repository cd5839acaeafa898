/*
 * Takes one order through payment by Alipay or WeChat Pay. A tap on either method shows the
 * progress dialog and asks the server for signed parameters, and the reply comes back to
 * onReceive, told apart by the actions registered in trySetupData. For Alipay the parameters are
 * joined into an order string, runTask hands it to PayTask, and updateUI reads the status out of
 * the returned text. For WeChat the request is handed to the WeChat app, and when this page
 * resumes the server is asked whether the order was paid. Either success ends in paySuccess.
 */
package net.eldazo.amwy.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.AlipayParam;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.wechatutil.Constants;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * 选择支付方式页：支付宝或微信支付一个订单，需要 String 参数 "orderId" 与 "orderNum"。
 * 支付成功后发出 Notify_Order_Update 并关闭。
 */
public class ChoosePayActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.pay_order_num)
    private TextView mOrderNumTv;
    @IOC(id = R.id.pay_alipay)
    private TextView mAlipay;
    @IOC(id = R.id.pay_wechat)
    private TextView mWechatPay;

    private String mOrderId;
    private String mOrderNum;
    private ProgressDialog mDialog;
    /**
     * 交给 PayTask 的支付宝订单信息，在线程中支付
     */
    private String mAlipayInfo;
    /**
     * 已发起微信支付，回到本页时向服务器查询结果
     */
    private boolean isWechatPaying;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_choose_pay;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("选择支付方式");
        // Both extras are read without defaults and are passed unchanged to every payment and
        // check request below.
        mOrderId = getIntent().getStringExtra("orderId");
        mOrderNum = getIntent().getStringExtra("orderNum");
        mOrderNumTv.setText(String.format("订单号: %s", mOrderNum));

        // onReceive handles only these three actions; an intent with any other action falls
        // through every branch there.
        addAction(request.Alipay_Params, request.WechatPay_Params, request.Check_WechatPay);

        mTitleBack.setOnClickListener(this);
        mAlipay.setOnClickListener(this);
        mWechatPay.setOnClickListener(this);

        // One dialog is reused for all three requests, and each result branch in onReceive
        // dismisses it before anything else.
        mDialog = new ProgressDialog(this);
    }

    @Override
    protected String key() {
        return ChoosePayActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.pay_alipay:
                mDialog.setMessage("正在获取支付信息...");
                mDialog.show();
                // The reply arrives as the Alipay_Params broadcast handled in onReceive.
                mBode.api.alipayParams(mOrderId, mOrderNum);
                break;

            case R.id.pay_wechat:
                mDialog.setMessage("正在获取支付信息...");
                mDialog.show();
                mBode.api.wechatPayParams(mOrderId, mOrderNum);
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // The result is read once for whichever action arrived. Every branch treats returnCode 1
        // as success and otherwise shows returnMsg.
        Result result = intent.getParcelableExtra("data");
        if (request.Alipay_Params.equals(intent.getAction())) {
            mDialog.dismiss();
            if (result.returnCode == 1) {
                // returnData is JSON mapped onto AlipayParam and flattened by alipayInfo. The
                // string is kept in a field because runTask, not this method, does the paying.
                mAlipayInfo = alipayInfo(JSON.parseObject(result.returnData, AlipayParam.class));
                // PayTask 会阻塞，放到线程中执行，结果在 updateUI 中处理
                mPool.execute(mTask);
            } else {
                Tips(result.returnMsg);
            }
        } else if (request.WechatPay_Params.equals(intent.getAction())) {
            mDialog.dismiss();
            if (result.returnCode == 1) {
                // The signed fields come back as a plain JSON object and are copied into a PayReq
                // by wechatPay.
                wechatPay(JSON.parseObject(result.returnData));
            } else {
                Tips(result.returnMsg);
            }
        } else if (request.Check_WechatPay.equals(intent.getAction())) {
            mDialog.dismiss();
            if (result.returnCode == 1) {
                // The server confirmed the WeChat payment, so the same success path as Alipay
                // runs.
                paySuccess();
            } else {
                Tips(result.returnMsg);
            }
        }
    }

    @Override
    protected void runTask() {
        PayTask payTask = new PayTask(this);
        // The raw result text is stored in mTask.result, where updateUI picks it up to parse.
        mTask.result = payTask.pay(mAlipayInfo, true);
    }

    @Override
    protected void updateUI() {
        // 结果形如 resultStatus={9000};memo={...};result={...}
        String status = alipayStatus((String) mTask.result);
        // A null or unparseable result makes alipayStatus return null, which matches no code and
        // falls through to the failure message. Only the 9000 branch reaches paySuccess; every
        // other outcome leaves the page open.
        if ("9000".equals(status)) {
            paySuccess();
        } else if ("8000".equals(status)) {
            Tips("支付结果确认中");
        } else if ("6001".equals(status)) {
            Tips("支付已取消");
        } else {
            Tips("支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信回来后查询订单是否已支付
        if (isWechatPaying) {
            // The flag is cleared before the query, so the check is sent once per launched payment
            // and not on every later resume.
            isWechatPaying = false;
            mDialog.setMessage("正在查询支付结果...");
            mDialog.show();
            mBode.api.checkWechatPay(mOrderId);
        }
    }

    private void wechatPay(JSONObject params) {
        PayReq req = new PayReq();
        // Each key must match what the server puts in returnData; a missing key leaves that field
        // null.
        req.appId = params.getString("appid");
        req.partnerId = params.getString("partnerid");
        req.prepayId = params.getString("prepayid");
        req.packageValue = params.getString("package");
        req.nonceStr = params.getString("noncestr");
        req.timeStamp = params.getString("timestamp");
        req.sign = params.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        // A true return only means the request was handed to WeChat. The real outcome is asked of
        // the server in onResume, which this flag enables.
        if (api.sendReq(req)) {
            isWechatPaying = true;
        } else {
            Tips("无法发起微信支付");
        }
    }

    private void paySuccess() {
        Tips("支付成功");
        Intent updateIntent = new Intent();
        // Screens listening for Notify_Order_Update can refresh the order; the broadcast goes out
        // before finish closes this page.
        updateIntent.setAction(request.Notify_Order_Update);
        sendBroadcast(updateIntent);
        finish();
    }

    /**
     * 按支付宝的 key="value" 格式拼接订单信息
     */
    private static String alipayInfo(AlipayParam param) {
        // Example: partner "p1", subject "" and total_fee "0.01" give
        // partner="p1"&total_fee="0.01", with the empty subject skipped entirely. Fields always
        // appear in this fixed order.
        StringBuilder builder = new StringBuilder();
        appendParam(builder, "partner", param.partner);
        appendParam(builder, "seller_id", param.seller_id);
        appendParam(builder, "out_trade_no", param.out_trade_no);
        appendParam(builder, "subject", param.subject);
        appendParam(builder, "body", param.body);
        appendParam(builder, "total_fee", param.total_fee);
        appendParam(builder, "notify_url", param.notify_url);
        appendParam(builder, "service", param.service);
        appendParam(builder, "payment_type", String.valueOf(param.payment_type));
        appendParam(builder, "_input_charset", param._input_charset);
        appendParam(builder, "sign_type", param.sign_type);
        return builder.toString();
    }

    private static void appendParam(StringBuilder builder, String key, String value) {
        if (TextUtils.isEmpty(value))
            return;
        // The separator is added only when something is already written, so a skipped first field
        // leaves no leading '&'.
        if (builder.length() > 0)
            builder.append('&');
        builder.append(key).append("=\"").append(value).append('"');
    }

    private static String alipayStatus(String payResult) {
        if (payResult == null)
            return null;
        // Example: in "resultStatus={9000};memo={}" the marker starts at 0, start moves 14
        // characters on to the '9', the next '}' is at 18, and substring(14, 18) yields "9000". A
        // missing marker or closing brace returns null.
        int start = payResult.indexOf("resultStatus={");
        if (start < 0)
            return null;
        start += "resultStatus={".length();
        int end = payResult.indexOf('}', start);
        return end < 0 ? null : payResult.substring(start, end);
    }
}
