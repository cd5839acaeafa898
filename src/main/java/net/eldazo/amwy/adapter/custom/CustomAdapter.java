/*
 * Fills list rows from a List<Custom> for the base adapter: getCount reports the list size,
 * newHolder prepares four text views, and onBindHolder writes one record's name, start text,
 * posting date and estimate into them.
 */
package net.eldazo.amwy.adapter.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Custom;
import net.eldazo.amwy.tool.util.TimeUtil;

public class CustomAdapter extends BaseAdapter {

    private List<Custom> mCustomList;

    /**
     * Keeps the caller's list reference rather than a copy, so getCount and onBindHolder see the
     * list as it is when they run.
     */
    public CustomAdapter(Context context, int itemLayout, List<Custom> mCustomList) {
        super(context, itemLayout);
        this.mCustomList = mCustomList;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mCustomList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        Custom custom = mCustomList.get(position);
        holder.holder(R.id.custom_name_tv, TextView.class).setText(custom.catName);
        holder.holder(R.id.handle_time_tv, TextView.class).setText(custom.start);
        holder.holder(R.id.post_time_tv, TextView.class).setText(TimeUtil.dateFormat(custom.addtime, "yyyy-MM-dd"));
        // TextUtils.isEmpty is true for null as well as for an empty string, so both show the 无
        // placeholder; estimate "120" becomes "¥ 120".
        if (!TextUtils.isEmpty(custom.estimate)) {
            holder.holder(R.id.money_tv, TextView.class).setText(String.format("¥ %s", custom.estimate));
        } else {
            holder.holder(R.id.money_tv, TextView.class).setText("无");
        }
    }

    @Override
    public ViewHolder newHolder(View view) {
        // Each id registered here is one that onBindHolder reads back, so keep the two lists in
        // step.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.custom_name_tv);
        holder.holder(R.id.handle_time_tv);
        holder.holder(R.id.post_time_tv);
        holder.holder(R.id.money_tv);
        return holder;
    }
}
