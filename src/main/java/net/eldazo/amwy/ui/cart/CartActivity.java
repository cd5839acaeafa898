/*
 * Shows a shopping cart as two stacked fragments, a normal view and an edit view, both fed from
 * the one mCartItems list this activity owns. Each onStart asks for the cart list, and onReceive
 * refills that same list in place on a returnCode of 1 and then refreshes the normal view. The
 * title's right-hand text flips between the two frames, and edit mode opens only when the list
 * holds items.
 */
package net.eldazo.amwy.ui.cart;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;

/**
 * 购物车
 *
 */
public class CartActivity extends BaseActivity<Amwy , RequestAction> {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;

    @IOC(id = R.id.title_text)
    private TextView mTitleText;

    @IOC(id = R.id.other_text)
    public TextView mOtherText;

    @IOC(id = R.id.cart_frame)
    private FrameLayout cartFrame;

    @IOC(id = R.id.edit_cart_frame)
    private FrameLayout editCartFrame;

    public CartFragment mCartFragment;
    public EditCartFragment mEditCartFragment;

    /**
     * Both fragments' adapters hold this same reference, so it is cleared and refilled rather than
     * reassigned.
     */
    public List<CartItem> mCartItems;

    /**
     * True while the edit frame is showing; onClick and hideEidtFragment keep it in step with the
     * visible frame and the title text.
     */
    private boolean isEditCart;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_cart;
    }

    @Override
    protected void trySetupData() {

        // Declares the action name that onReceive matches below.
        addAction("Cart_List");

        mOtherText.setText(R.string.edit);
        mTitleText.setText(R.string.shop_cart);
        mTitleBack.setOnClickListener(this);
        mOtherText.setOnClickListener(this);

        // The list must exist before the fragments run their setup, because both read mCartItems
        // when building their adapters.
        mCartItems = new ArrayList<>();
        mCartFragment = CartFragment.instantiation(null);
        mEditCartFragment = EditCartFragment.instantiation(null);
        mFragmentManager.beginTransaction().replace(R.id.cart_frame , mCartFragment).commit();
        mFragmentManager.beginTransaction().replace(R.id.edit_cart_frame , mEditCartFragment).commit();
    }

    @Override
    protected String key() {
        return CartActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.other_text:
                if (isEditCart) {
                    cartFrame.setVisibility(View.VISIBLE);
                    editCartFrame.setVisibility(View.GONE);
                    isEditCart = false;
                    mOtherText.setText(R.string.edit);
                    // Leaving edit mode refreshes the normal view, which also recomputes its total
                    // from the current selections.
                    mCartFragment.notifyAdapter();
                }else {
                    // With an empty cart the tap does nothing, so edit mode never opens on an
                    // empty list.
                    if (!ListUtil.isEmpty(mCartItems)) {
                        cartFrame.setVisibility(View.GONE);
                        editCartFrame.setVisibility(View.VISIBLE);
                        mOtherText.setText(R.string.complete);
                        isEditCart = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");

        if ("Cart_List".equals(intent.getAction())) {
            // Only a returnCode of 1 counts as success; any other code shows returnMsg and leaves
            // the list as it was.
            if(result.returnCode == 1){

                List<CartItem> cartItemList = JSON.parseArray(result.returnData, CartItem.class);
                mCartItems.clear();
                // A null or empty parse result leaves the list empty, and notifyAdapter then shows
                // the normal view's empty state.
                if (!ListUtil.isEmpty(cartItemList)){
                    mCartItems.addAll(cartItemList);
                }
                mCartFragment.notifyAdapter();
            }
            else {
                Tips(result.returnMsg);
            }
        }
    }

    /**
     * Called by the edit fragment when a delete empties the cart; unlike the click path it does
     * not refresh the normal view, because that caller already did.
     */
    public void hideEidtFragment(){
        cartFrame.setVisibility(View.VISIBLE);
        editCartFrame.setVisibility(View.GONE);
        isEditCart = false;
        mOtherText.setText(R.string.edit);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to this screen requests the cart list again.
        super.onStart();
        //购物车列表
        mBode.api.cartList();
    }
}
