/*
 * Shows the About screen. It titles the bar with the setting_about string and closes through
 * onBackPressed when the back area is tapped.
 */
package net.eldazo.amwy.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity<Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_about;
    }
    
    @Override
    protected void trySetupData() {
        mTitleText.setText(R.string.setting_about);
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        return AboutActivity.class.getSimpleName();
    }
    
    @Override
    public void onClick(View v) {
        // The switch handles just the back id, and other ids do nothing.
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        }
    }

}
