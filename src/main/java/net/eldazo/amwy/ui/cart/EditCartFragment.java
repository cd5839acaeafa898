/*
 * Edit view of the cart, where rows can be marked for deletion, have their quantity changed, or
 * have their rental start or end date reset through a date picker. Each change is sent through
 * mBode.api, shows a progress dialog, and is written into the activity's shared mCartItems only
 * when onReceive gets a returnCode of 1 for the matching action. editpos, changedNum, startTime
 * and endTime hold a single pending edit between request and reply. After a successful delete it
 * refreshes both views and leaves edit mode if the cart is now empty.
 */
package net.eldazo.amwy.ui.cart;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.cart.EditCartAdapter;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.DialogHelper;
import net.eldazo.amwy.tool.util.AmwyStringUtil;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class EditCartFragment extends BaseFragment<CartActivity , Amwy , RequestAction> {

    /**
     * Values a caller passes to changeTime to choose which date of the row is edited.
     */
    public static final int TYPE_START_TIME = 1;
    public static final int TYPE_END_TIME = 2;

    @IOC(id = R.id.cart_recycler)
    private RecyclerView cartRecycler;

    @IOC(id = R.id.select_all_checkbox)
    private CheckBox selectAllCheck;

    @IOC(id = R.id.cart_total_price)
    private TextView totalPrice;

    @IOC(id = R.id.cart_commit)
    private TextView commitDel;

    private EditCartAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * Mirrors the select-all checkbox for deletion marks; the delete reply also uses it to decide
     * whether to clear the whole list.
     */
    private boolean isSelectAll;
    private String startTime;
    private String endTime;
    /**
     * Row position of the pending edit, set before each request and read back in onReceive, so
     * only one edit should be pending at a time.
     */
    private int editpos;
    private int changedNum;
    public static EditCartFragment instantiation(Bundle bundle) {

        EditCartFragment fragment = new EditCartFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // Reuses the normal cart layout; the total is hidden and the commit button is relabelled
        // for deleting.
        totalPrice.setVisibility(View.GONE);
        commitDel.setText("删除");

        // Declares the four action names that onReceive branches on.
        addAction("Edit_Cart_Start_Time" ,"Edit_Cart_End_Time" ,"Edit_Cart_Num" , "Delete_Cart");

        selectAllCheck.setOnClickListener(this);
        commitDel.setOnClickListener(this);

        LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartRecycler.setLayoutManager(mManager);

        mAdapter = new EditCartAdapter(mActivity , R.layout.layout_edit_cart_item , mActivity.mCartItems);
        cartRecycler.setAdapter(mAdapter);
        mProgressDialog = new ProgressDialog(mActivity);
        // The default message; the delete path swaps in its own and the delete reply puts this one
        // back.
        mProgressDialog.setMessage(mActivity.getString(R.string.editing));
        setContentShown(true);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_checkbox:
                selectOrCancelAll();
                break;
            case R.id.cart_commit:
                // Nothing is sent when no row is marked, and unlike the normal view no tip is
                // shown.
                if (isHaveSelect()){
                	List<Integer> cartIdList = new ArrayList<Integer>();
                    for (CartItem item : mActivity.mCartItems){
                        if (item.isDelSelect){
                            // Collects item ids rather than list positions for the delete request.
                            cartIdList.add(item.id);
                        }
                    }
                    mProgressDialog.setMessage("正在删除...");
                    mProgressDialog.show();
                    //删除购物车
                    mBode.api.delCart(cartIdList);
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
       
        // Each edit reply writes the value saved before the request into the row at editpos, so
        // the list changes only after a reply reports success.
        if ("Edit_Cart_Start_Time".equals(intent.getAction())) {
            mProgressDialog.dismiss();
            if (result.returnCode == 1) {
                mActivity.mCartItems.get(editpos).start = startTime;
                mAdapter.notifyDataSetChanged();
            }else{
                Tips(result.returnMsg);
            }
        }else if ("Edit_Cart_End_Time".equals(intent.getAction())) {
            mProgressDialog.dismiss();
            if (result.returnCode == 1) {
                mActivity.mCartItems.get(editpos).end = endTime;
                mAdapter.notifyDataSetChanged();
            }else{
                Tips(result.returnMsg);
            }
        }else if ("Edit_Cart_Num".equals(intent.getAction())) {
            mProgressDialog.dismiss();
            if (result.returnCode == 1) {
                mActivity.mCartItems.get(editpos).number = changedNum;
                mAdapter.notifyDataSetChanged();
            }else{
                Tips(result.returnMsg);
            }
        }else if ("Delete_Cart".equals(intent.getAction())){
            mProgressDialog.dismiss();
            // Restores the default message, which the delete path replaced, whatever the reply.
            mProgressDialog.setMessage(mActivity.getString(R.string.editing));
            // The reply's message is shown on success and failure alike.
            Tips(result.returnMsg);
            if (result.returnCode == 1){
                // With select-all set the whole list is cleared; otherwise only rows marked
                // isDelSelect are removed.
                if (!isSelectAll){
                    for (int i = 0; i <  mActivity.mCartItems.size(); i ++){
                        if (mActivity.mCartItems.get(i).isDelSelect){
                            mActivity.mCartItems.remove(i);
                            // Stepping back after a removal keeps the item that shifted into slot
                            // i from being skipped; for example, marks on positions 1 and 2 of
                            // four rows remove both and leave the former rows 0 and 3.
                            i--;
                        }
                    }
                }else {
                    mActivity.mCartItems.clear();
                }
                notifyAdapter();
                // The normal view shares the list, so it must also refresh its rows and total.
                mActivity.mCartFragment.notifyAdapter();
                // Matches the activity's rule that edit mode is only open while the cart has
                // items.
                if (ListUtil.isEmpty(mActivity.mCartItems)){
                    mActivity.hideEidtFragment();
                }
            }
        }
    }

    public void notifyAdapter(){
        mAdapter.notifyDataSetChanged();
    }

    private boolean isHaveSelect(){
        if (!ListUtil.isEmpty(mActivity.mCartItems)){
            for (CartItem cartItem : mActivity.mCartItems){
                if (cartItem.isDelSelect){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the normal view's version, but over isDelSelect; an empty list counts as all
     * selected.
     */
    public boolean isSelectAll(){
        if (!ListUtil.isEmpty(mActivity.mCartItems)){
            for (CartItem cartItem : mActivity.mCartItems){
                if (!cartItem.isDelSelect){
                    isSelectAll = false;
                    selectAllCheck.setChecked(isSelectAll);
                    return false;
                }
            }
            isSelectAll = true;
        }else {
            isSelectAll = true;
        }
        selectAllCheck.setChecked(isSelectAll);
        return true;
    }

    private void selectOrCancelAll() {
        if (isSelectAll) {
            isSelectAll = false;
        }else {
            isSelectAll = true;
        }
        selectAllCheck.setChecked(isSelectAll);
        for (CartItem cartItem : mActivity.mCartItems){
            cartItem.isDelSelect = isSelectAll;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the new number and position, then shows progress and sends the request; the row keeps
     * its old number until the Edit_Cart_Num reply succeeds.
     */
    public void changeNum(int num , int position){
        CartItem cartItem = mActivity.mCartItems.get(position);
        changedNum = num;
        editpos = position;
        mProgressDialog.show();
        //更新购物车
        mBode.api.editCart(cartItem.id, num, null, null);
    }

    public void changeTime(final int type, int position){
        final CartItem cartItem = mActivity.mCartItems.get(position);
        editpos = position;
        DialogHelper.showDatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				StringBuilder mBuilder = new StringBuilder();
	            // DatePicker months count from zero, so one is added and both parts are
	            // zero-padded; month 0 becomes 01.
	            mBuilder.append(year).append("-").append(AmwyStringUtil.AddZero(monthOfYear + 1)).append("-").append(AmwyStringUtil.AddZero(dayOfMonth));
	            if (type == TYPE_START_TIME){
	                // The start is checked against today and against the item's stored end.
	                if (checkStartTime(mBuilder.toString()) && checkTime(mBuilder.toString(), cartItem.end)) {
	                    // startTime is stored only after both checks pass, so the
	                    // Edit_Cart_Start_Time reply applies a validated value.
	                    startTime = mBuilder.toString();
	                    mProgressDialog.show();
	                    //更新购物车
	                    mBode.api.editCart(cartItem.id, 0, startTime, null);
	                }
	            } else if (type == TYPE_END_TIME) {
	                // The new end is checked only against the row's stored start, not against
	                // today.
	                if (checkTime(cartItem.start, mBuilder.toString())) {
	                    mProgressDialog.show();
	                    endTime = mBuilder.toString();
	                    //更新购物车
	                    mBode.api.editCart(cartItem.id, 0, null, endTime);
	                }
	            }
				
			}
		}, "", "yyyy-MM-dd");
    }


    /**
     * Returns true when the date parses and is not before TimeUtil.getToday(); an earlier date
     * returns false with a tip, and a parse failure returns false without one.
     */
    private boolean checkStartTime(String start){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate;
        try {
            startDate = sdf.parse(start);
            if(startDate.compareTo(TimeUtil.getToday()) == -1){
                Tips("租赁时间不能早于今天！");
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty start or end each get their own tip; otherwise both are parsed, and a parse failure
     * returns false with no tip.
     */
    private boolean checkTime(String start, String end){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate;
        Date endDate;

        if (TextUtils.isEmpty(start)){
            Tips("租赁开始时间不能为空");
        }else if(TextUtils.isEmpty(end)){
            Tips("租赁结束时间不能为空");
        } else {
            try {
                startDate = sdf.parse(start);
                endDate = sdf.parse(end);
                LogUtil.i("start" , startDate.getTime());
                LogUtil.i("end" , endDate.getTime());
                // compareTo gives 1 only when the start is later, so a start equal to the end
                // passes.
                if(startDate.compareTo(endDate) == 1){
                    Tips("租赁结束时间不能早于开始时间！");
                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
