/*
 * Hosts MShowFragment under a title bar showing the my_post string, using the search-result layout
 * for its container. trySetupData sets the title, places a new fragment in R.id.container and
 * routes the back button through onClick to onBackPressed.
 */
package net.eldazo.amwy.ui.collect;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

public class MShowActivity extends BaseActivity<Amwy, RequestAction> {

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
        mTitleText.setText(R.string.my_post);
        // replace removes any fragment already in R.id.container before the new MShowFragment is
        // shown.
        mFragmentManager.beginTransaction().replace(R.id.container, new MShowFragment()).commit();
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        // The simple class name is this screen's key for the base activity.
        return MShowActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
