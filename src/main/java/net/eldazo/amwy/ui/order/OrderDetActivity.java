/*
 * Order detail screen built from an Order passed in the launch intent. It fills in the recipient,
 * price, number, time and a status label, and lists the order's goods at a height that fits every
 * row. The order's type and state decide whether the pay and cancel views stay. Pay opens
 * ChoosePayActivity with the order id and number. Cancel shows a progress dialog and sends the
 * order number through mBode.api. A successful cancel reply broadcasts Notify_Order_Update and
 * finishes the screen.
 */
package net.eldazo.amwy.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.order.OrderGoodsAdapter;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

/**
 * 订单详情页
 * 
 */
public class OrderDetActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;

    @IOC(id = R.id.detail_name)
    private TextView mDetailUerName;
    @IOC(id = R.id.detail_phone)
    private TextView mDetailPhone;
    @IOC(id = R.id.detail_address)
    private TextView mDetailAddress;

    private OrderGoodsAdapter mAdapter;
    @IOC(id = R.id.order_child_recycler)
    private RecyclerView mDetailRecycler;

    @IOC(id = R.id.detail_order_status)
    private TextView mDetailStatus;
    @IOC(id = R.id.detail_total_price)
    private TextView mDetailTotalPrice;
    @IOC(id = R.id.detail_order_num)
    private TextView mDetailNum;
    @IOC(id = R.id.detail_order_time)
    private TextView mDetailTime;

    @IOC(id = R.id.detail_pay)
    private TextView mPayOder;
    @IOC(id = R.id.detail_cancel)
    private TextView mCancelOder;

    /**
     * Read once from the launch intent. The layout manager, adapter, pay and cancel all read it,
     * and updateOrderUi is the only place that checks it for null.
     */
    private Order mOrder;

    private ProgressDialog mDialog;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("订单详情");

        mOrder = getIntent().getParcelableExtra("order");
        
        // Filling the views first also settles which of pay and cancel stay visible before their
        // listeners are attached.
        updateOrderUi();

        mDetailRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no goods the normal measurement runs. Otherwise the height is the first
                // row's height times the number of goods, so 2 goods with 150px rows measure 300px
                // and every row shows without scrolling inside the list.
                if(ListUtil.isEmpty(mOrder.goodsList)){
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }else {
                    View view = recycler.getViewForPosition(0);
                    if(view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        UIUtil.measureView(view);
                        int measuredHeight = view.getMeasuredHeight();
                        setMeasuredDimension(measuredWidth, mOrder.goodsList.size() * measuredHeight);
                    }
                }
            }
        });
        // mOrder.type is passed with the goods; the same type decides the status text.
        mAdapter = new OrderGoodsAdapter(this, R.layout.layout_order_goods_item, mOrder.goodsList, mOrder.type);
        mDetailRecycler.setAdapter(mAdapter);

        mTitleBack.setOnClickListener(this);
        mPayOder.setOnClickListener(this);
        mCancelOder.setOnClickListener(this);

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在取消...");

        // Registers the cancel reply action that onReceive checks.
        addAction(request.Cancel_Order);
    }

    private void updateOrderUi() {
        if(mOrder != null) {
            // total is formatted with %s, so it appears in its own string form rather than at a
            // fixed two decimals.
            mDetailTotalPrice.setText(String.format("总价: ¥%s", mOrder.total));
            mDetailUerName.setText(mOrder.name);
            mDetailPhone.setText(mOrder.mobile);
            mDetailAddress.setText(mOrder.address);

            setOrderState(mOrder.type, mOrder.state, mDetailStatus);

            mDetailNum.setText(mOrder.orderNum);
            // addtime is shown as year-month-day with 24-hour time.
            mDetailTime.setText(TimeUtil.dateFormat(mOrder.addtime, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    protected String key() {
        return OrderDetActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.detail_cancel:
                cancelOrder();
                break;

            case R.id.detail_pay:

                Intent payIntent = new Intent();
                // These are the same two extras, orderId and orderNum, that OrderCommitActivity
                // sends after a new order is created.
                payIntent.putExtra("orderId", mOrder.id);
                payIntent.putExtra("orderNum", mOrder.orderNum);
                ToActivity(payIntent, ChoosePayActivity.class, false);
                
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if(request.Cancel_Order.equals(intent.getAction())){
            // The dialog closes and the message is shown whatever the result; only returnCode 1
            // broadcasts the update and finishes.
            mDialog.dismiss();
            Tips(result.returnMsg);
            if(result.returnCode == 1) {
                Intent updateIntent = new Intent();
                // Sent as a plain broadcast, so any receiver registered for Notify_Order_Update
                // learns the order changed.
                updateIntent.setAction(request.Notify_Order_Update);
                sendBroadcast(updateIntent);
                finish();
            }
        }
    }

    /**
     * 设置订单状态
     */
    private void setOrderState(int type, int state, TextView stateView) {
        // Type 1 uses states 1 to 4 and type 2 uses states 5 and 6. In each type only the first
        // state keeps pay and cancel visible; type 1 state 3, for example, sets state_have_recive
        // and hides both. Any other type or state leaves the label and buttons as they are.
        if(type == 1){
            switch (state){
                case 1:
                    stateView.setText(R.string.state_not_pay);
                    break;
                case 2:
                    stateView.setText(R.string.state_not_recive);
                    mPayOder.setVisibility(View.GONE);
                    mCancelOder.setVisibility(View.GONE);
                    break;
                case 3:
                    stateView.setText(R.string.state_have_recive);
                    mPayOder.setVisibility(View.GONE);
                    mCancelOder.setVisibility(View.GONE);
                    break;
                case 4:
                    stateView.setText(R.string.state_have_return);
                    mPayOder.setVisibility(View.GONE);
                    mCancelOder.setVisibility(View.GONE);
                    break;
            }
        }else if(type == 2){
            switch (state){
                case 5:
                    stateView.setText(R.string.state_not_service);
                    break;
                case 6:
                    stateView.setText(R.string.state_have_service);
                    mPayOder.setVisibility(View.GONE);
                    mCancelOder.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The dialog stays up until onReceive gets the Cancel_Order reply.
     */
    public void cancelOrder() {
        mDialog.show();
        mBode.api.cancelOrder(mOrder.orderNum);
    }
}
