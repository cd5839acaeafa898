/*
 * Lists a fixed array of strings in a popup and highlights one selected entry in a different text
 * color. setSelectedItem moves the highlight and asks for the old and new rows to be rebound.
 * onBindHolder then picks each row's color by comparing its position with the stored index.
 */
package net.eldazo.amwy.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;

/**
 * 字符串类型
 */
public class StringTypeAdapter extends net.eldazo.adapter.BaseAdapter {

    /**
     * Defaults to 0, so the first entry is highlighted until setSelectedItem is called.
     */
    private int selectItem;
    private String[] types;
    /**
     * Color resource ids, replaceable through the two setters; they take effect on the next bind.
     */
    private int selectedColorId = R.color.red_clr;
    private int normalColorId = R.color.text_clr;

    public StringTypeAdapter(Context context, String... types) {
        super(context, R.layout.layout_type_pop_item);
        this.types = types;
    }

    public void setSelectedColorId(int selectedColorId) {
        this.selectedColorId = selectedColorId;
    }

    public void setNormalColorId(int normalColorId) {
        this.normalColorId = normalColorId;
    }

    public void setSelectedItem(Integer selectItem) {
        // The Integer argument is unboxed for the comparison, so null throws NullPointerException;
        // passing the current index does nothing.
        if (selectItem != this.selectItem) {
            // Notifying before and after the assignment rebinds the old row in the normal color
            // and the new row in the selected color.
            notifyItemChanged(this.selectItem);
            this.selectItem = selectItem;
            notifyItemChanged(this.selectItem);
        }
    }

    @Override
    protected int barColorResId() {
        return 0;
    }

    @Override
    protected int getCount() {
        return types.length;
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        TextView textView = holder.holder(R.id.textView1, TextView.class);
        textView.setText(types[position]);

        if (selectItem == position) {
            textView.setTextColor(mContext.getResources().getColor(selectedColorId));
        } else {
            textView.setTextColor(mContext.getResources().getColor(normalColorId));
        }
    }

    @Override
    public ViewHolder newHolder(View itemView) {
        ViewHolder holder = new ViewHolder(itemView, R.drawable.sel_white_to_bg);
        holder.holder(R.id.textView1);
        return holder;
    }
}
