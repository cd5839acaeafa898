/*
 * Shows a banner's title in the title bar and hosts an ActFragment in the container. The fragment
 * reads the same "banner" extra to load that banner's products. The back button returns through
 * onBackPressed.
 */
package net.eldazo.amwy.ui.act;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Banner;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

public class ActActivity extends BaseActivity<Amwy, RequestAction> {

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
        // The caller must put a Banner under "banner"; its title is read straight from the extra.
        Banner banner = (Banner) getIntent().getSerializableExtra("banner");
        mTitleText.setText(banner.title);
        // Replacing, not adding, leaves a single ActFragment in the container.
        mFragmentManager.beginTransaction().replace(R.id.container, new ActFragment()).commit();
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        return ActActivity.class.getSimpleName();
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
