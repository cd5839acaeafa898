package net.eldazo.amwy.adapter.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.eldazo.amwy.ui.order.OrderServiceFragment;

/**
 * 服务订单的分页：第 i 页是 position 为 i 的 OrderServiceFragment，标题取自 titles。
 */
public class OrderServicePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public OrderServicePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle params = new Bundle();
        params.putInt("position", position);
        return OrderServiceFragment.instantiation(params);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
