/*
 * Shows a list of image paths as swipeable full-screen pages. The path list and the start page
 * come from the intent, and each page is built on demand as an ImagePagerFragment whose "uri"
 * argument is the path behind a fixed host prefix.
 */
package net.eldazo.amwy.ui.photopick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 图片浏览：extra "urls"为全部图片路径（同缩略图，加图片主机），"position"为先显示的一张，每页一个ImagePagerFragment
 */
public class ImagePagerActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.image_pager)
    private ViewPager mPager;

    private ArrayList<String> mUrls;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void trySetupData() {
        mUrls = getIntent().getStringArrayListExtra("urls");
        // A missing "urls" extra becomes an empty list, so getCount returns 0 and the pager simply
        // shows nothing.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        // FragmentStatePagerAdapter keeps only nearby pages as live fragments and saves the state
        // of the rest.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Bundle bundle = new Bundle();
                // concat puts the path directly after the host string with no separator, so paths
                // must start with their own '/'.
                bundle.putString("uri", "http://app.example".concat(mUrls.get(i)));
                return ImagePagerFragment.instantiation(bundle);
            }

            @Override
            public int getCount() {
                return mUrls.size();
            }
        });
        // This must follow setAdapter, because ViewPager ignores the position while it has no
        // adapter; an out-of-range value is clamped to a valid page.
        mPager.setCurrentItem(position);
    }

    @Override
    protected String key() {
        return ImagePagerActivity.class.getSimpleName();
    }
}
