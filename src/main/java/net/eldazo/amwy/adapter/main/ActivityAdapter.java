/*
 * Binds a List<Product> into product cards for the base adapter. newHolder prepares the image,
 * name and price views, and onBindHolder loads the cover and writes the rent price and name for
 * each position. The bar color passed to the base class is line_red_clr rather than title_clr.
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

public class ActivityAdapter extends BaseAdapter {

    private List<Product> mProducts;

    public ActivityAdapter(Context context, int itemLayout, List<Product> mProducts) {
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
        // Only a non-empty cover path starts a load, and that path is appended to the fixed host
        // prefix.
        if (!TextUtils.isEmpty(mProduct.goodsCover)) {
            ImageUitl.load("http://app.rental.example" + mProduct.goodsCover, draweeView);
        }
        // The price is formatted with a space after the sign, so rentPrice "30" shows as "¥ 30".
        holder.holder(R.id.detail_product_price, TextView.class).setText(String.format("¥ %s", mProduct.rentPrice));
        holder.holder(R.id.detail_product_name, TextView.class).setText(mProduct.goodsName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        // Registers the three ids that onBindHolder reads back by type.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.detail_product_image);
        holder.holder(R.id.detail_product_name);
        holder.holder(R.id.detail_product_price);
        return holder;
    }

}
