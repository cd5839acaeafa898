/*
 * Binds product cards in the same way as ActivityAdapter. It prepares image, name and price views,
 * loads each cover from the host prefix plus its relative path, and writes the formatted rent
 * price and name. It also passes line_red_clr as the bar color.
 */
package net.eldazo.amwy.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.util.ImageUitl;

public class PremiereAdapter extends BaseAdapter {

    private List<Product> mProducts;

    public PremiereAdapter(Context context, int itemLayout, List<Product> mProducts) {
        super(context, itemLayout);
        this.mProducts = mProducts;
    }

    @Override
    protected int barColorResId() {
        return R.color.line_red_clr;
    }

    @Override
    protected int getCount() {
        return mProducts.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        Product mProduct = mProducts.get(position);
        SimpleDraweeView draweeView = holder.holder(R.id.detail_product_image, SimpleDraweeView.class);
        // An empty or null goodsCover skips the load entirely, so no request is built from the
        // bare host prefix.
        if (!TextUtils.isEmpty(mProduct.goodsCover)) {
            ImageUitl.load("http://app.rental.example" + mProduct.goodsCover, draweeView);
        }
        // String.format inserts a space after the sign, so rentPrice "45" is shown as "¥ 45".
        holder.holder(R.id.detail_product_price, TextView.class).setText(String.format("¥ %s", mProduct.rentPrice));
        holder.holder(R.id.detail_product_name, TextView.class).setText(mProduct.goodsName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        // Keep these ids matched with those read in onBindHolder.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.detail_product_image);
        holder.holder(R.id.detail_product_name);
        holder.holder(R.id.detail_product_price);
        return holder;
    }

}
