/*
 * Binds each CartItem to an editable cart row with its name, price, start and end times, deposit,
 * a quantity stepper and a checkbox that marks the row for deletion. Every edit is forwarded by
 * row position to the activity's edit-cart fragment. Stepper taps propose the quantity one below
 * or one above the current number, and the two time views request a start-time or end-time change.
 * The checkbox writes isDelSelect on the item, kept apart from the isSelect flag that CartAdapter
 * uses, then has the fragment recheck the select-all state. The context must be a CartActivity.
 */
package net.eldazo.amwy.adapter.cart;

import android.content.Context;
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
import net.eldazo.amwy.tool.widget.CountView;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.cart.EditCartFragment;
import net.eldazo.util.ImageUitl;

public class EditCartAdapter extends BaseAdapter {
    /**
     * This upper bound is handed to every row's CountView along with the item's current number.
     */
    public static int MAX_BUY_NUM = 9999;
    private CartActivity mActivity;
    private List<CartItem> mCartItems;

    public EditCartAdapter(Context context, int itemLayout, List<CartItem> cartItems) {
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
    protected void onBindHolder(ViewHolder holder, final int position) {

        final CartItem cartItem=mCartItems.get(position);

        final CheckBox mCheckBox=holder.holder(R.id.edit_cart_checkbox, CheckBox.class);
        final TextView editStartTime=holder.holder(R.id.edit_cart_start_time,TextView.class);
        final TextView editEndTime= holder.holder(R.id.edit_cart_end_time,TextView.class);
        final SimpleDraweeView simpleDraweeView=holder.holder(R.id.edit_cart_image,SimpleDraweeView.class);
        holder.holder(R.id.edit_cart_goods_name,TextView.class).setText(cartItem.goodsName);
        holder.holder(R.id.cart_goods_price,TextView.class).setText(String.format("¥ %.2f",cartItem.rentPrice));


        // The plain start and end labels show the item's values, while the separate
        // edit_cart_start_time and edit_cart_end_time views are the tap targets for changing them.
        holder.holder(R.id.cart_start_time,TextView.class).setText(cartItem.start);
        holder.holder(R.id.cart_end_time,TextView.class).setText(cartItem.end);
        // A missing deposit is shown as "¥ 0". Otherwise the string follows the sign, so "200"
        // gives "¥ 200".
        if(!TextUtils.isEmpty(cartItem.goodsDeposit)){
            holder.holder(R.id.goods_bail,TextView.class).setText(String.format("¥ %s",cartItem.goodsDeposit));
        }else {
            holder.holder(R.id.goods_bail,TextView.class).setText(String.format("¥ %s","0"));
        }


        final CountView mCountView=holder.holder(R.id.edit_cart_count_view,CountView.class);
        // The stepper is reset on every bind from the item's number, so a recycled row shows this
        // item's quantity and not the previous one.
        mCountView.setInitData(Integer.valueOf(cartItem.number), MAX_BUY_NUM);
        mCountView.setOnCountChangeListener(new CountView.OnCountChangeListener() {
            @Override
            public void onDel() {
                // The adapter never writes number itself. It passes the proposed value with the
                // row position, so number 3 sends 2 here and 4 from onAdd.
                mActivity.mEditCartFragment.changeNum(cartItem.number-1,position);
            }

            @Override
            public void onAdd() {
                mActivity.mEditCartFragment.changeNum(cartItem.number+1,position);
            }
        });



        if(!TextUtils.isEmpty(cartItem.goodsCover))
            ImageUitl.load("http://app.rentshop.example".concat(cartItem.goodsCover),simpleDraweeView);

        // The old listener is removed before the checked state is restored, so a recycled row
        // does not fire into the wrong item.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(cartItem.isDelSelect);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Deletion choice lives in isDelSelect, so ticking here leaves the checkout flag
                // isSelect unchanged.
                cartItem.isDelSelect=isChecked;
                mCheckBox.setChecked(isChecked);
                mActivity.mEditCartFragment.isSelectAll();
            }
        });
        editStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_START_TIME asks the fragment to change the start time and TYPE_END_TIME
                // the end time of the row at this position.
                mActivity.mEditCartFragment.changeTime(EditCartFragment.TYPE_START_TIME, position);

            }
        });
        editEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.mEditCartFragment.changeTime(EditCartFragment.TYPE_END_TIME, position);

            }
        });


    }

    @Override
    public ViewHolder newHolder(View view) {
        // The ids listed here match the ones onBindHolder reads back, including both the label and
        // the tap-target views for each time.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_white_to_white_press);
        holder.holder(R.id.edit_cart_checkbox);
        holder.holder(R.id.edit_cart_image);
        holder.holder(R.id.edit_cart_goods_name);
        holder.holder(R.id.cart_goods_price);
        holder.holder(R.id.edit_cart_count_view);
        holder.holder(R.id.cart_start_time);
        holder.holder(R.id.cart_end_time);
        holder.holder(R.id.edit_cart_start_time);
        holder.holder(R.id.edit_cart_end_time);
        holder.holder(R.id.goods_bail);
        return holder;
    }

}
