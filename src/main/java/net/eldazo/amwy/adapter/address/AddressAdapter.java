/*
 * Binds each Address in the list to a row that shows the name, the phone, the area joined to the
 * street address, and a default-address checkbox. The edit, delete and checkbox clicks all go back
 * to the hosting AddressActivity, which must be the context passed in. Edit opens
 * EditAddressActivity with the whole Address attached, while delete and set-default pass only the
 * row position. The caller's list is held by reference, so getCount and binding follow whatever
 * that list currently holds.
 */
package net.eldazo.amwy.adapter.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.ui.address.AddressActivity;
import net.eldazo.amwy.ui.address.EditAddressActivity;

public class AddressAdapter extends BaseAdapter{
    private AddressActivity mActivity;
    private List<Address> mAddressList;
    /**
     * The context is cast to AddressActivity, so any other context throws ClassCastException here.
     * The list reference is stored as given.
     */
    public AddressAdapter(Context context, int itemLayout,List<Address> addressList) {
        super(context, itemLayout);
        mActivity = (AddressActivity) context;
        mAddressList = addressList;
    }


    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mAddressList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, final int position) {
        final Address mAddress = mAddressList.get(position);
        holder.holder(R.id.name_tv,TextView.class).setText(mAddress.name);
        holder.holder(R.id.phone_tv,TextView.class).setText(mAddress.mobile);

        StringBuilder mBuilder=new StringBuilder();
        // Area and address are appended with no separator, so area "North" and address "12 Elm St"
        // show as "North12 Elm St".
        mBuilder.append(mAddress.area).append(mAddress.address);
        holder.holder(R.id.address_tv,TextView.class).setText(mBuilder.toString());
        final TextView editTv=holder.holder(R.id.edit_tv,TextView.class);
        final TextView deleteTv=holder.holder(R.id.delete_tv,TextView.class);
        final CheckBox mCheckBox=holder.holder(R.id.checkbox,CheckBox.class);
        // State 1 shows the box unchecked and state 2 checked. Any other value leaves the checkbox
        // as it already was.
        if(mAddress.state == 1){
            mCheckBox.setChecked(false);
        }else if(mAddress.state == 2){
            mCheckBox.setChecked(true);
        }
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The whole Address travels as the "address" extra, so the edit screen receives
                // this row's item rather than an index.
                intent.putExtra("address",mAddress);
                mActivity.ToActivity(intent,EditAddressActivity.class,false);
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when this row was bound is the one passed to the activity,
                // both here and for setting the default.
                mActivity.deteleAddress(position);
            }
        });

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setDefaultAddress(position);
            }
        });
    }

    @Override
    public ViewHolder newHolder(View view) {

        // Each id listed here is one that onBindHolder later reads back with the typed holder(id,
        // Class) lookup.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.name_tv);
        holder.holder(R.id.phone_tv);
        holder.holder(R.id.address_tv);
        holder.holder(R.id.checkbox);
        holder.holder(R.id.edit_tv);
        holder.holder(R.id.delete_tv);
        return holder;
    }



}
