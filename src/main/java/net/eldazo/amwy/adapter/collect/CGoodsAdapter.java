/*
 * Shows a list of Product items as rows with a name, cover image, price and status view, using a
 * plain android.widget.BaseAdapter. getView reads each row straight from the list by position and
 * returns the row view supplied by ViewHolder.get for the collect-goods item layout. The context
 * must be a CGoodsActivity, because the constructor casts it.
 */
package net.eldazo.amwy.adapter.collect;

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
import net.eldazo.amwy.ui.collect.CGoodsActivity;
import net.eldazo.util.ImageUitl;

public class CGoodsAdapter extends BaseAdapter{
    private CGoodsActivity mActivity;
    private List<Product> mProducts;
    public CGoodsAdapter(Context context, List<Product> products) {
        mActivity = (CGoodsActivity) context;
        mProducts = products;

    }


    @Override
    public int getCount() {
        return mProducts.size();
    }

    /**
     * Returns null for every position, and getItemId below returns 0. Rows are read from mProducts
     * directly inside getView.
     */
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
        // ViewHolder.get is given convertView, the parent, the item layout and the position. The
        // view returned at the end through getConvertView is the row it supplies.
        ViewHolder holder = ViewHolder.get(mActivity, convertView, parent, R.layout.layout_collect_goods_item, position);
        Product mProduct = mProducts.get(position);
        TextView nameTv = (TextView) holder.holder(R.id.collect_goods_name);
        SimpleDraweeView imageSdv = (SimpleDraweeView) holder.holder(R.id.collect_goods_cover);
        TextView priceTv = (TextView) holder.holder(R.id.collect_goods_price);
        TextView statusTv = (TextView) holder.holder(R.id.collect_goods_status);

        nameTv.setText(mProduct.goodsName);
        String imgUrl = "http://app.rentshop.example";
        // The cover path is appended to the base host only when there is one.
        if(!TextUtils.isEmpty(mProduct.goodsCover)){
            ImageUitl.load(imgUrl.concat(mProduct.goodsCover),imageSdv);
        }
        // The price is shown only when present, as "¥" plus the raw string, for example "¥35".
        // With no price, a recycled row's old text is cleared.
        if(!TextUtils.isEmpty(mProduct.rentPrice)){
            priceTv.setText("¥" + mProduct.rentPrice);
        } else {
            priceTv.setText("");
        }



        return holder.getConvertView();
    }



}
