/*
 * Shows the search-result screen. The title bar shows the keyword passed in the "keys" extra, and
 * the result list is an SResultFragment placed into R.id.container. Tapping the back area in the
 * title bar closes the screen through onBackPressed.
 */
package net.eldazo.amwy.ui.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 搜索结果页
 */
public class SResultActivity extends BaseActivity<Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_search_result;
    }
    
    @Override
    protected void trySetupData() {
        String title = getIntent().getStringExtra("keys");
        mTitleText.setText(title);
        
        // Using replace instead of add means the container holds a single result fragment. That
        // fragment registers for the search-result action on its own.
        mFragmentManager.beginTransaction().replace(R.id.container, new SResultFragment()).commit();
        
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        return SResultActivity.class.getSimpleName();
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
