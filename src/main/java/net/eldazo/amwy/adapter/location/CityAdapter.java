/*
 * Shows one city name per row for the base adapter. The row count comes from mCityList, and each
 * name comes from the City at the bound position.
 */
package net.eldazo.amwy.adapter.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.City;

public class CityAdapter extends BaseAdapter {

    private List<City> mCityList;

    public CityAdapter(Context context, int itemLayout, List<City> mCityList) {
        super(context, itemLayout);
        this.mCityList = mCityList;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mCityList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        // The cast needs item_city_name to be a TextView in the item layout, or binding throws
        // ClassCastException.
        TextView cityName = (TextView) holder.holder(R.id.item_city_name);
        cityName.setText(mCityList.get(position).cityName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        // Registers the single id that onBindHolder reads.
        holder.holder(R.id.item_city_name);
        return holder;
    }
}
