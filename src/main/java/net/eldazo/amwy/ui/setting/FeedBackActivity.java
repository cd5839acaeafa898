/*
 * Collects free-text feedback and submits it. The extra text in the title bar acts as the submit
 * button. Empty input shows a tip; otherwise a progress dialog opens and the feedback request is
 * sent. The reply arrives as a Feed__Back action: it closes the dialog, shows the server's
 * message, and finishes the screen only when returnCode is 1. A failed submit therefore leaves the
 * text in place for another try.
 */
package net.eldazo.amwy.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    
    @IOC(id = R.id.other_text)
    private TextView mTitleOther;
    
    @IOC(id = R.id.feed_back_et)
    private EditText feedBackEt;
    
    private ProgressDialog mDialog;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_feed_back;
    }
    
    @Override
    protected void trySetupData() {
        mTitleText.setText("意见反馈");
        mTitleOther.setText("提交");
        
        // Registered during setup, before the submit button gets its listener, so the reply to a
        // submit is routed to onReceive.
        addAction(request.Feed__Back);
        mTitleBack.setOnClickListener(this);
        mTitleOther.setOnClickListener(this);
        
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在提交...");
    }
    
    @Override
    protected String key() {
        return FeedBackActivity.class.getSimpleName();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.other_text:
            String content = feedBackEt.getText().toString();
            // The content is not trimmed, so input made only of spaces passes this check and is
            // sent.
            if (TextUtils.isEmpty(content)) {
                Tips("请输入您宝贵的意见");
            } else {
                mDialog.show();
                mBode.api.feedback(content);
            }
            
            break;
        }
    }
    
    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if(request.Feed__Back.equals(intent.getAction())) {
            mDialog.dismiss();
            Tips(result.returnMsg);
            if (result.returnCode == 1) {
                finish();
            }
        }
    }
    
}
