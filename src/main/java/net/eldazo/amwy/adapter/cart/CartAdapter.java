/*
 * Binds each CartItem to a cart row showing its cover image, name, rent price, quantity, rental
 * period, deposit and a selection checkbox. Toggling the checkbox writes isSelect on the item,
 * then has the activity's cart fragment refresh the payable total and the select-all state, so the
 * item list is state shared between this adapter and that fragment. Tapping the image opens the
 * goods or the serving detail screen with the item's goodsId. The context must be a CartActivity
 * or the constructor's cast throws.
 */
package net.eldazo.amwy.adapter.cart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.util.ImageUitl;

public class CartAdapter extends BaseAdapter {
    private CartActivity mActivity;
    private List<CartItem> mCartItems;

    public CartAdapter(Context context, int itemLayout,List<CartItem> cartItems) {
        super(context, itemLayout);
        mActivity = (CartActivity) context;
        mCartItems=cartItems;
    }
    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mCartItems.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        final CartItem cartItem=mCartItems.get(position);

        final CheckBox mCheckBox=holder.holder(R.id.cart_checkbox, CheckBox.class);
        final SimpleDraweeView simpleDraweeView=holder.holder(R.id.cart_image,SimpleDraweeView.class);
        holder.holder(R.id.cart_goods_name,TextView.class).setText(cartItem.goodsName);
        // The price uses two decimals, so rentPrice 12.5 shows as "¥ 12.50". The count and the
        // period are plain string formats, as in "x 3" and "start - end".
        holder.holder(R.id.cart_goods_price,TextView.class).setText(String.format("¥ %.2f",cartItem.rentPrice));
        holder.holder(R.id.cart_goods_count,TextView.class).setText(String.format("x %s",cartItem.number));
        holder.holder(R.id.cart_time,TextView.class).setText(String.format("%s - %s",cartItem.start,cartItem.end));
        // The deposit string is shown exactly as stored, with no currency sign added.
        holder.holder(R.id.goods_bail,TextView.class).setText(cartItem.goodsDeposit);

        // The cover path is joined to the fixed host only when it is non-empty. With no cover, no
        // load is made for this row.
        if(!TextUtils.isEmpty(cartItem.goodsCover))
            ImageUitl.load("http://app.rentshop.example".concat(cartItem.goodsCover),simpleDraweeView);
        // The old listener is removed before setChecked and the new one attached after it.
        // Otherwise a recycled view's old listener would write this row's state into the previous
        // item.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(cartItem.isSelect);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item flag is updated first; after that, the fragment recomputes the pay
                // total and the select-all state.
                cartItem.isSelect=isChecked;
                mCheckBox.setChecked(isChecked);
                mActivity.mCartFragment.updatePayPrice();
                mActivity.mCartFragment.isSelectAll();
            }
        });

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("goodsId",cartItem.goodsId);
                // Type 1 opens GoodsDetActivity. Every other type value opens ServingDetActivity,
                // and both receive goodsId as the extra.
                if(cartItem.type==1){
                    mActivity.ToActivity(intent, GoodsDetActivity.class,false);
                }else {
                    mActivity.ToActivity(intent,ServingDetActivity.class,false);
                }
            }
        });

    }

    @Override
    public ViewHolder newHolder(View view) {
        // The ids listed here match the ones onBindHolder reads back with the typed holder(id,
        // Class) lookup.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_white_to_white_press);
        holder.holder(R.id.cart_checkbox);
        holder.holder(R.id.cart_image);
        holder.holder(R.id.cart_goods_name);
        holder.holder(R.id.cart_goods_price);
        holder.holder(R.id.cart_goods_count);
        holder.holder(R.id.cart_time);
        holder.holder(R.id.goods_bail);
        return holder;
    }
}
