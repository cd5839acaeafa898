/*
 * Shows search history strings one per row by binding each string to a single text view; the row
 * count follows the list given to the constructor.
 */
package net.eldazo.amwy.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;

/**
 * 搜索历史适配器
 */
public class SearchHisAdapter extends BaseAdapter {

    private ArrayList<String> datas;

    public SearchHisAdapter(Context context, int itemLayout, ArrayList<String> datas) {
        super(context, itemLayout);
        this.datas = datas;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return datas.size();
    }

    @Override
    protected void onBindHolder(ViewHolder viewHolder, int position) {
        // Each row shows the stored string unchanged.
        viewHolder.holder(R.id.search_his_name, TextView.class).setText(datas.get(position));
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.search_his_name);
        return holder;
    }
}
