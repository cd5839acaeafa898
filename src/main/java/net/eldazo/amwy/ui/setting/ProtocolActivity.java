/*
 * Shows the user agreement. The screen has a fixed title, a back area that closes it, and a
 * WebView that loads protocol.html from the app's bundled assets.
 */
package net.eldazo.amwy.ui.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity<Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    
    @IOC(id = R.id.protocol_wv)
    private WebView mWebView;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_protocol;
    }
    
    @Override
    protected void trySetupData() {
        mTitleText.setText("用户协议");
        mTitleBack.setOnClickListener(this);
        
        mWebView.loadUrl("file:///android_asset/protocol.html");
    }
    
    @Override
    protected String key() {
        return ProtocolActivity.class.getSimpleName();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        }
    }
    
}
