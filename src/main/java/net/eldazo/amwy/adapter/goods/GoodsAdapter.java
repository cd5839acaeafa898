/*
 * Drives a plain Android list widget from a List<Product>, using the project's ViewHolder helper
 * for the row views. getView gets a holder for layout_goods_item from ViewHolder.get, reads the
 * product at the same position, and fills in its name, cover image and rent price. It then returns
 * the holder's root view.
 */
package net.eldazo.amwy.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.widget.ViewHolder;
import net.eldazo.util.ImageUitl;

public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Product> mProducts;

    public GoodsAdapter(Context context, List<Product> mProducts) {
        this.mContext = context;
        this.mProducts = mProducts;
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.layout_goods_item, position);

        Product mProduct = mProducts.get(position);

        TextView name = holder.holder(R.id.name);
        SimpleDraweeView draweeView = holder.holder(R.id.image);
        TextView price = holder.holder(R.id.price);

        name.setText(mProduct.goodsName);

        // The cover is a relative path appended to the fixed host prefix: "/a.jpg" is loaded from
        // the prefix followed by "/a.jpg". An empty or null cover starts no load.
        if (!TextUtils.isEmpty(mProduct.goodsCover)) {
            ImageUitl.load("http://app.rental.example".concat(mProduct.goodsCover), draweeView);
        }
        // The price text is written when rentPrice has content, and cleared otherwise.
        if (!TextUtils.isEmpty(mProduct.rentPrice)) {
            price.setText("¥" + mProduct.rentPrice);
        } else {
            price.setText("");
        }

        return holder.getConvertView();
    }

}
