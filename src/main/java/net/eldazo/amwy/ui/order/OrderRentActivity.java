/*
 * Builds a four-tab order screen with a title bar and back button, and pages supplied by
 * OrderRentPagerAdatper through a ViewPager. trySetupData fills the tab strip and the pager's
 * title list from the same four string resources in the same order. It then links the tabs to the
 * pager so that swiping and tapping stay in step.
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
import net.eldazo.amwy.adapter.order.OrderRentPagerAdatper;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

public class OrderRentActivity extends BaseActivity<Amwy,RequestAction> {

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
        mTitleText.setText("租衣订单");

        // Page titles for the adapter; keep them in the same order as the tabs added below.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.state_not_pay));
        titles.add(getString(R.string.state_not_recive));
        titles.add(getString(R.string.state_have_recive));
        titles.add(getString(R.string.state_have_return));
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_not_pay));
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_not_recive));
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_have_recive));
        mOrderTabs.addTab(mOrderTabs.newTab().setText(R.string.state_have_return));
        // GRAVITY_FILL spreads the four tabs across the full width.
        mOrderTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        OrderRentPagerAdatper rentPagerAdapter = new OrderRentPagerAdatper(mFragmentManager,titles);
        mTabPager.setAdapter(rentPagerAdapter);
        // Linking runs after the adapter is set, so the tabs can take their titles from it.
        mOrderTabs.setupWithViewPager(mTabPager);
        mOrderTabs.setTabsFromPagerAdapter(rentPagerAdapter);

        // The activity is the click handler, and onClick sends title_back to onBackPressed.
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        return OrderRentActivity.class.getSimpleName();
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
