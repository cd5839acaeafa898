/*
 * Same paging as OrderRentPagerAdatper, keeping its title list and count, except that each page is
 * an OrderServiceFragment given its index under the same "position" key.
 */
package net.eldazo.amwy.adapter.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import net.eldazo.amwy.ui.order.OrderServiceFragment;

/**
 * 服务订单的分页：与租衣订单相同，第 i 页是 position 为 i 的 OrderServiceFragment。
 */
public class OrderServicePagerAdapter extends OrderRentPagerAdatper {

    public OrderServicePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm, titles);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle params = new Bundle();
        params.putInt("position", position);
        return OrderServiceFragment.instantiation(params);
    }
}
