/*
 * Gives the base adapter a fixed twenty rows. Each holder is built with
 * bg_new_white_to_white_press and registers three message views. onBindHolder writes nothing, so
 * those views keep what the item layout gives them.
 */
package net.eldazo.amwy.adapter.message;

import android.content.Context;
import android.view.View;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;

public class SystemMsgAdapter extends BaseAdapter {

    public SystemMsgAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return 20;
    }

    @Override
    protected void onBindHolder(ViewHolder viewHolder, int position) {

    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_white_to_white_press);
        holder.holder(R.id.msg_title);
        holder.holder(R.id.msg_time);
        holder.holder(R.id.msg_content);
        return holder;
    }
}
