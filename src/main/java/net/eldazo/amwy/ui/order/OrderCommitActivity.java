/*
 * Order submission screen that takes the cart items and total price from its launch intent and
 * shows them, with the price at two decimals. It also asks the server for a default address. The
 * address can come from that reply or from AddressActivity; both paths store it in mAddress and
 * refresh the address views. The pay view sends the recipient, full address and cart item ids
 * through mBode.api. A successful reply opens ChoosePayActivity with the new order's id and
 * number.
 */
package net.eldazo.amwy.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.order.GoodsAdapter;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.address.AddressActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

/**
 * 提交订单页
 * 
 */
public class OrderCommitActivity extends BaseActivity<Amwy, RequestAction> {

    /**
     * Request code shared by both address-choosing views and checked in onActivityResult.
     */
    public static final int REQUEST_CHOOSE_ADDRESS = 100;

    private ProgressDialog mDialog;

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;

    @IOC(id = R.id.order_address_area)
    private RelativeLayout addressArea;
    @IOC(id = R.id.order_choose_address)
    private TextView chooseAddress;
    @IOC(id = R.id.arrow_right)
    private ImageView arrowRight;
    @IOC(id = R.id.order_username_tv)
    private TextView mUerName;
    @IOC(id = R.id.order_phone_tv)
    private TextView mPhone;
    @IOC(id = R.id.order_address)
    private TextView addressTv;

    @IOC(id = R.id.order_goods_list_recycler)
    private RecyclerView goodsListRecycler;
    private GoodsAdapter mAdapter;

    @IOC(id = R.id.order_total_price)
    private TextView mTotalpriceTv;

    @IOC(id = R.id.order_pay_tv)
    private TextView mOrderCommit;

    /**
     * Cart items from the launch intent; they feed the adapter, the list height calculation and
     * the id list sent on commit.
     */
    private ArrayList<CartItem> mCartItemList;
    /**
     * Null until a default address arrives or one is chosen; commit is refused while it stays
     * null.
     */
    private Address mAddress;
    private float totalPrice;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("提交订单");

        mCartItemList = getIntent().getParcelableArrayListExtra("goodsList");
        // A missing totalPrice extra shows as 0.00, and 12.5f, for example, is shown as ¥12.50.
        totalPrice = getIntent().getFloatExtra("totalPrice", 0);
        mTotalpriceTv.setText(String.format("总计: ¥%.2f", totalPrice));

        // Registers the two reply actions that onReceive checks, before the default address is
        // requested below.
        addAction(request.Commit_Order, request.Default_Address);

        mTitleBack.setOnClickListener(this);
        mOrderCommit.setOnClickListener(this);
        chooseAddress.setOnClickListener(this);
        arrowRight.setOnClickListener(this);

        goodsListRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // An empty or null list gets the normal measurement.
                if(ListUtil.isEmpty(mCartItemList)){
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }else {
                    // Otherwise the height is the first row's measured height times the item
                    // count, so the list shows every row without scrolling; 3 items with 120px
                    // rows give 360px. This assumes every row is as tall as the first.
                    View view = recycler.getViewForPosition(0);
                    if(view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        // The width is taken from the parent's spec size, whatever its mode.
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        UIUtil.measureView(view);
                        int measuredHeight = view.getMeasuredHeight();
                        setMeasuredDimension(measuredWidth, mCartItemList.size()*measuredHeight);
                    }
                }
            }
        });
        mAdapter = new GoodsAdapter(this, R.layout.layout_order_goods_item, mCartItemList);
        goodsListRecycler.setAdapter(mAdapter);

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在提交...");

        // The reply arrives in onReceive under Default_Address.
        mBode.api.defaultAddress();
    }

    @Override
    protected String key() {
        return OrderCommitActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.order_pay_tv: //提交订单
                // Without an address only the tip is shown and nothing is sent.
                if(mAddress == null) {
                    Tips("请选择收货地址");
                    break;
                }
                mDialog.show();
                // Only item ids are sent, and the full address is area joined to address with no
                // separator, the same string updateAddressUI displays.
                List<Integer> cartList = new ArrayList<>(); //购物列表id
                for (CartItem item : mCartItemList){
                    cartList.add(item.id);
                }
                mBode.api.commitOrder(
                        mAddress.name,
                        mAddress.mobile,
                        mAddress.area.concat(mAddress.address),
                        cartList);
                break;

            case R.id.order_choose_address: //选择地址
                ToActivityForResult(REQUEST_CHOOSE_ADDRESS, AddressActivity.class);
                break;

            case R.id.arrow_right:  //选择地址
                ToActivityForResult(REQUEST_CHOOSE_ADDRESS, AddressActivity.class);
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if(request.Commit_Order.equals(intent.getAction())){
            // The dialog closes and the message is shown for any reply; only returnCode 1 goes on
            // to payment.
            Tips(result.returnMsg);
            mDialog.dismiss();
            if(result.returnCode == 1){
                // returnData is parsed as a JSON object, and orderId and orderNum are read from it
                // as strings for ChoosePayActivity.
                JSONObject jsonObject = JSON.parseObject(result.returnData);
                Intent detIntent = new Intent();
                detIntent.putExtra("orderId", jsonObject.getString("orderId"));
                detIntent.putExtra("orderNum", jsonObject.getString("orderNum"));
                ToActivity(detIntent, ChoosePayActivity.class , true);
            }
        }else if(request.Default_Address.equals(intent.getAction())){
            // A failed reply leaves mAddress and the address views unchanged.
            if(result.returnCode == 1) {
                mAddress = JSON.parseObject(result.returnData, Address.class);
                updateAddressUI();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the address picker replaces mAddress; a cancel keeps the
        // current one.
        if(requestCode == REQUEST_CHOOSE_ADDRESS && resultCode == RESULT_OK) {
            // Exceptions such as a null data intent are caught and logged, and the screen is left
            // unchanged.
            try {
                mAddress = data.getParcelableExtra("address");
                updateAddressUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateAddressUI() {
        // Showing the address area hides the choose-address text; a null address changes nothing.
        if(mAddress != null){
            addressArea.setVisibility(View.VISIBLE);
            chooseAddress.setVisibility(View.GONE);
            mUerName.setText(mAddress.name);
            mPhone.setText(mAddress.mobile);
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append(mAddress.area).append(mAddress.address);
            addressTv.setText(mBuilder.toString());
        }
    }
}
