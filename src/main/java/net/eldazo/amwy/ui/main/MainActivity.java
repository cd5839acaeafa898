/*
 * Hosts the bottom-tab home screen: five radio buttons each map, by their own view id, to a
 * fragment built by an anonymous FragmentPagerAdapter, and checking a button attaches that
 * fragment into the container frame. At setup the main tab is clicked so the home fragment shows
 * first. A location request then stores the resolved city in the public mCity field, which
 * MainFragment reads when opening the area picker. The Baidu auto-update check runs last, with an
 * empty completion callback.
 */
package net.eldazo.amwy.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

import net.eldazo.BaseActivity;
import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.LocationProvider;
import net.eldazo.amwy.ui.category.CategoryFragment;
import net.eldazo.amwy.ui.message.MsgFragment;
import net.eldazo.amwy.ui.profile.MyFragment;
import net.eldazo.amwy.ui.show.ShowFragment;
import net.eldazo.common.IOC;

public class MainActivity extends BaseActivity<Amwy, RequestAction> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stays null until a successful location result arrives, so readers may see null early on.
     */
    public String mCity;
    @IOC(id = R.id.container)
    private FrameLayout mContainer;
    @IOC(id = R.id.radio_main)
    private RadioButton mRadioMain;
    @IOC(id = R.id.radio_message)
    private RadioButton mRadioMessage;
    @IOC(id = R.id.radio_profile)
    private RadioButton mRadioProfile;
    @IOC(id = R.id.radio_show)
    private RadioButton mRadioShow;
    @IOC(id = R.id.radio_category)
    private RadioButton mRadioCategory;
    private LocationProvider mLocationProvider;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_main;
    }

    @Override
    protected void trySetupData() {
        mRadioMain.setOnCheckedChangeListener(this);
        mRadioMessage.setOnCheckedChangeListener(this);
        mRadioProfile.setOnCheckedChangeListener(this);
        mRadioShow.setOnCheckedChangeListener(this);
        mRadioCategory.setOnCheckedChangeListener(this);
        // performClick checks the main button, which fires onCheckedChanged so the home fragment
        // is attached first.
        mRadioMain.performClick();

        mLocationProvider = new LocationProvider(this);
        mLocationProvider.requestLocation(new LocationProvider.LocationResultListener() {
            @Override
            public void onLocationResult(boolean success, String city, String area, double lat, double lng) {
                // A failed lookup leaves mCity as it was, null if no lookup has succeeded yet.
                if (success) {
                    mCity = city;
                }
            }
        });

        BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
            }
        });
    }

    @Override
    protected String key() {
        return MainActivity.class.getSimpleName();
    }

    // Tab positions are the radio button view ids
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Any id not listed here, radio_main included, falls through to MainFragment.
            BaseFragment fragment;
            switch (position) {
                case R.id.radio_category:
                    fragment = CategoryFragment.instantiation(null);
                    break;
                case R.id.radio_show:
                    fragment = ShowFragment.instantiation(null);
                    break;
                case R.id.radio_message:
                    fragment = MsgFragment.instantiation(null);
                    break;
                case R.id.radio_profile:
                    fragment = MyFragment.instantiation(null);
                    break;
                default:
                    fragment = MainFragment.instantiation(null);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Five matches the number of tab buttons.
            return 5;
        }
    };
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the callback from the button being unchecked, so each tab switch is handled
        // once, by the newly checked button.
        if (isChecked) {
            // The view id is used as the position, and FragmentPagerAdapter tags fragments by it,
            // so returning to a tab reuses the fragment already in the manager instead of calling
            // getItem again.
            BaseFragment<MainActivity, Amwy, RequestAction> fragment = (BaseFragment) mFragmentPagerAdapter
                    .instantiateItem(mContainer, buttonView.getId());
            // setPrimaryItem makes the chosen fragment primary and the previous one not, which
            // drives MainFragment.setMenuVisibility to show or hide views; the position argument
            // is not used for the lookup.
            mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
            // Commits the fragment transaction that instantiateItem started.
            mFragmentPagerAdapter.finishUpdate(mContainer);
        }
    }
}
