/*
 * Supplies the base adapter with exactly five rows. onBindHolder writes nothing and newHolder
 * registers no view ids, so each row is left as its layout defines it.
 */
package net.eldazo.amwy.adapter.dialog;

import android.content.Context;
import android.view.View;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;

public class GoodsAttrAdapter extends BaseAdapter {

    public GoodsAttrAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return 5;
    }

    @Override
    protected void onBindHolder(ViewHolder viewHolder, int position) {

    }

    @Override
    public ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }
}
