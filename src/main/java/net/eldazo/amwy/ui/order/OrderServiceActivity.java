/*
 * Builds a two-tab order screen on the same layout as OrderRentActivity, with pages from
 * OrderServicePagerAdapter and a back button in the title bar. The tab texts and the pager's title
 * list come from the same two string resources in the same order. The tabs are linked to the pager
 * after its adapter is set.
 */
package net.eldazo.amwy.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.order.OrderServicePagerAdapter;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

public class OrderServiceActivity extends BaseActivity<Amwy,RequestAction> {

    @IOC(id = R.id.tab_pager)
    private ViewPager mTabPager;
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.order_tabs)
    private TabLayout mOrderTabs;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_order_serrent;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("服务订单");

        // Titles for the adapter; keep them in the same order as the tabs added below.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.state_not_service));
        titles.add(getString(R.string.state_have_service));
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_not_service));
        // Unlike the rental screen, no tab gravity is set here.
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_have_service));
        OrderServicePagerAdapter servicePagerAdapter = new OrderServicePagerAdapter(mFragmentManager,titles);
        mTabPager.setAdapter(servicePagerAdapter);
        mOrderTabs.setupWithViewPager(mTabPager);
        mOrderTabs.setTabsFromPagerAdapter(servicePagerAdapter);

        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        return OrderServiceActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on other views do nothing.
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
