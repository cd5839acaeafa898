/*
 * Lists the cart items with a checkbox per row, keeps a running total of the selected ones, and
 * passes the selection on to order commit. It reads and writes the activity's mCartItems directly,
 * using each item's isSelect flag, which is separate from the isDelSelect flag the edit view uses.
 * The activity calls notifyAdapter after loading or changing items, and that call refreshes the
 * rows, switches the empty state and recomputes the total.
 */
package net.eldazo.amwy.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.cart.CartAdapter;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.amwy.ui.order.OrderCommitActivity;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class CartFragment extends BaseFragment<CartActivity, Amwy , RequestAction> {

    @IOC(id = R.id.cart_recycler)
    private RecyclerView cartRecycler;

    @IOC(id = R.id.select_all_checkbox)
    private CheckBox selectAllCheck;

    @IOC(id = R.id.cart_total_price)
    private TextView totalPriceTv;

    @IOC(id = R.id.cart_commit)
    private TextView commitCart;

    private CartAdapter mAdapter;
    /**
     * Last sum from updatePayPrice; this is the value sent at checkout, so it must be recomputed
     * after any selection change.
     */
    private float totalPrice;

    /**
     * Holds what the select-all checkbox should show; a tap toggles this field rather than reading
     * the checkbox itself.
     */
    private boolean isSelectAll = false;

    public static CartFragment instantiation(Bundle bundle) {

        CartFragment fragment = new CartFragment();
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
        commitCart.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartRecycler.setLayoutManager(mManager);

        // The adapter gets the activity's list itself, so changes made by the activity or the edit
        // view appear after notifyDataSetChanged.
        mAdapter = new CartAdapter(mActivity , R.layout.layout_cart_item , mActivity.mCartItems);
        cartRecycler.setAdapter(mAdapter);

        setContentShown(true);
        // Starts at zero until notifyAdapter runs updatePayPrice.
        totalPriceTv.setText(String.format("总计: ¥%.2f" , 0.0));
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
                ArrayList<CartItem> checkCarts = getSelectGoods();
                // getSelectGoods returns null, after showing a tip, when nothing is selected, so
                // the order screen is not opened then.
                if (checkCarts != null) {
                    Intent intent = new Intent();
                    intent.putExtra("totalPrice" , totalPrice);
                    intent.putExtra("goodsList" , checkCarts);
                    ToActivity(intent , OrderCommitActivity.class , false);
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {

    }

    public void notifyAdapter(){
        mAdapter.notifyDataSetChanged();
        // An empty cart shows the empty message and skips updatePayPrice, so the total text keeps
        // its previous value.
        if (ListUtil.isEmpty(mActivity.mCartItems)){
            setContentEmpty(true);
            setEmptyTextAndImage("购物车还是空空的哦" , R.mipmap.ic_cart_empty);
        }else {
            setContentEmpty(false);
            updatePayPrice();
        }
    }

    private boolean isHaveSelect(){
        if (!ListUtil.isEmpty(mActivity.mCartItems)){
            for (CartItem cartItem : mActivity.mCartItems){
                if (cartItem.isSelect){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputes the select-all state from the rows and syncs the checkbox; an empty list counts
     * as all selected. Example: three items with one unchecked returns false and unticks the box.
     */
    public boolean isSelectAll(){
        if (!ListUtil.isEmpty(mActivity.mCartItems)){
            for (CartItem cartItem : mActivity.mCartItems){
                if (!cartItem.isSelect){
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

    /**
     * Flips the stored state and writes it to every item, so one tap selects or clears all rows
     * whatever their individual state was.
     */
    private void selectOrCancelAll() {
        if (isSelectAll) {
            isSelectAll = false;
        }else {
            isSelectAll = true;
        }
        selectAllCheck.setChecked(isSelectAll);
        for (CartItem cartItem : mActivity.mCartItems){
            cartItem.isSelect = isSelectAll;
        }
        mAdapter.notifyDataSetChanged();
        updatePayPrice();
    }

    /**
     * Sums rentPrice × number × days over the selected items only, where days comes from
     * TimeUtil.countDay(start, end); for example 12.5 × 2 × 3 adds 75.00, which is shown to two
     * decimals.
     */
    public void updatePayPrice(){
        totalPrice = 0;
        for (CartItem cartItem : mActivity.mCartItems){
            if (cartItem.isSelect){
                float rentPrice =  cartItem.rentPrice;
                int number = cartItem.number ;
                long daysOfTwo = TimeUtil.countDay(cartItem.start,cartItem.end);
                totalPrice += rentPrice*number*daysOfTwo;
            }
        }
        totalPriceTv.setText(String.format("总计: ¥%.2f" , totalPrice));
    }

    /**
     * Returns the selected items in list order, or null with a tip when none are selected.
     */
    private ArrayList<CartItem> getSelectGoods(){
        if (isHaveSelect()){
            ArrayList<CartItem> goodsList = new ArrayList<CartItem>();
            for (CartItem cartItem : mActivity.mCartItems){
                if (cartItem.isSelect){
                    goodsList.add(cartItem);
                }
            }
            return goodsList;
        }else {
            Tips("您还没有选择商品哦");
            return null;
        }
    }
}
