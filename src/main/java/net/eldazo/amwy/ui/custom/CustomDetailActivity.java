/*
 * Reads "customId" from the launching intent into a public field and places CustomDetailFragment
 * in the container. The fragment reads that field through its host to request the detail.
 */
package net.eldazo.amwy.ui.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 个人自定义商品的详情
 */
public class CustomDetailActivity extends BaseActivity<Amwy, RequestAction>{

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    public String customId;

    @Override
    protected int getLayoutResouce() {
        // Reuses the search result layout, which supplies the R.id.container the fragment goes
        // into.
        return R.layout.activity_search_result;
    }

    @Override
    protected void trySetupData() {
        // Assigned before the fragment transaction, which commits asynchronously, so the fragment
        // finds it set; it is null if the extra was not passed.
        customId = getIntent().getStringExtra("customId");
        mTitleText.setText(R.string.custom_detail);
        mTitleBack.setOnClickListener(this);
        mFragmentManager.beginTransaction().replace(R.id.container, new CustomDetailFragment()).commit();
    }

    @Override
    protected String key() {
        return CustomDetailActivity.class.getSimpleName();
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
