/*
 * Renders each order as one list row: the order number, the total, a status label, and one
 * inflated child view per goods item stacked into a LinearLayout. onBindHolder drives the work,
 * calling addView for each goods entry and setOrderState for the label. It then attaches one
 * OrderClickListener per row to the cancel and pay buttons. The listener reads mOrderList at tap
 * time and hands off to the owning OrderServiceFragment, which either opens the payment-choice
 * screen or cancels the order. The constructor keeps the caller's list reference, so the row count
 * follows that list.
 */
package net.eldazo.amwy.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.temp.OrderGoods;
import net.eldazo.amwy.ui.order.ChoosePayActivity;
import net.eldazo.amwy.ui.order.OrderServiceFragment;
import net.eldazo.util.ImageUitl;

/**
 * 服务的订单集合
 */
public class OrderServiceAdapter extends BaseAdapter {

    /**
     * Owning fragment; the click listener routes payment navigation and order cancellation through
     * it.
     */
    private OrderServiceFragment mFragment;

    private List<Order> mOrderList;

    public OrderServiceAdapter(Context context, int itemLayout, List<Order> mServiceList, OrderServiceFragment fragment) {
        super(context, itemLayout);
        this.mFragment = fragment;
        this.mOrderList = mServiceList;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mOrderList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        Order mOrder = mOrderList.get(position);
        LinearLayout itemLayout = holder.holder(R.id.order_item_layout, LinearLayout.class);
        // Rows are reused, so the previous order's goods views are removed before appending;
        // without this, child views would pile up across binds.
        itemLayout.removeAllViews();
        // The order's type is passed with every goods entry so each child picks the rental or
        // service layout; an empty goods list leaves the container empty.
        for (OrderGoods goods : mOrder.goodsList) {
            addView(itemLayout, mOrder.type, goods);
        }
        holder.holder(R.id.order_number, TextView.class).setText(mOrder.orderNum);
        holder.holder(R.id.order_number, TextView.class).setText(String.format("订单号:%s", mOrder.orderNum));
        // The total is placed as-is after the currency sign, e.g. a total of 120 shows as ¥120.
        holder.holder(R.id.order_total_price, TextView.class).setText(String.format("¥%s", mOrder.total));

        // 订单状态
        setOrderState(mOrder.type, mOrder.state, holder.holder(R.id.order_state, TextView.class));

        // The listener keeps only the bound position; the order itself is looked up from the list
        // when a button is tapped.
        OrderClickListener orderClickListener = new OrderClickListener(position);
        holder.holder(R.id.order_cancel).setOnClickListener(orderClickListener);
        holder.holder(R.id.order_pay).setOnClickListener(orderClickListener);

        // 订单服务按钮状态
        if (mOrder.state == 1) {
            // Only states 1 (unpaid) and 5 (not yet serviced) show both the cancel and the pay
            // button.
            holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
            holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
        } else if (mOrder.state == 5) {
            holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
            holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout for every other
            // state.
            holder.holder(R.id.order_cancel).setVisibility(View.INVISIBLE);
            holder.holder(R.id.order_pay).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        holder.holder(R.id.order_type);
        holder.holder(R.id.order_number);
        holder.holder(R.id.order_state);
        holder.holder(R.id.order_item_layout);
        holder.holder(R.id.order_total_price);
        holder.holder(R.id.order_cancel);
        holder.holder(R.id.order_pay);
        return holder;
    }

    /**
     * Inflates one child view for a goods entry, fills it, and appends it to itemLayout; the null
     * root means it is attached only by the addView call at the end.
     */
    private void addView(LinearLayout itemLayout, int classType, OrderGoods goods) {
        View childView = View.inflate(mContext, R.layout.layout_order_child_item, null);
        // 封面
        SimpleDraweeView childImage = (SimpleDraweeView)childView.findViewById(R.id.child_image);
        // 服务名称
        TextView childName = (TextView)childView.findViewById(R.id.child_name);
        // 价格
        TextView childPrice = (TextView)childView.findViewById(R.id.child_price);
        // 单位
        TextView childUnit = (TextView)childView.findViewById(R.id.child_unit);
        TextView childTime = (TextView)childView.findViewById(R.id.child_time);
        TextView childCount = (TextView)childView.findViewById(R.id.child_count);
        TextView childPromiseTv = (TextView)childView.findViewById(R.id.child_promise_tv);
        TextView childPromiseCash = (TextView)childView.findViewById(R.id.child_promise_cash);
        // 服务价格显示view
        TextView childPromisePrice = (TextView)childView.findViewById(R.id.child_promise_price);

        // Type 1 shows unit price, unit and quantity, with the label reading the deposit string;
        // e.g. rentPrice 30 and number 2 show "¥ 30" and "x 2".
        if (classType == 1) {
            childPromiseTv.setText(R.string.promise_cash);
            childCount.setVisibility(View.VISIBLE);
            childPrice.setVisibility(View.VISIBLE);
            childUnit.setVisibility(View.VISIBLE);
            childPromisePrice.setVisibility(View.GONE);
            childPrice.setText(String.format("¥ %s", goods.rentPrice));
            childCount.setText(String.format("x %d", goods.number));
        } else {
            // Any other type hides price, unit and quantity and shows rentPrice alone in the
            // service-price view under the price label.
            childPromiseTv.setText(R.string.price);
            childPrice.setVisibility(View.GONE);
            childUnit.setVisibility(View.GONE);
            childCount.setVisibility(View.GONE);
            childPromisePrice.setVisibility(View.VISIBLE);
            childPromisePrice.setText(String.format("¥ %s", goods.rentPrice));
        }

        // 名称
        childName.setText(goods.goodsName);
        // 封面
        if (!TextUtils.isEmpty(goods.goodsCover)){
            // The cover path is appended to the fixed media host prefix; for an empty or null path
            // no image is requested.
            ImageUitl.load("http://media.shop.example".concat(goods.goodsCover), childImage);
        }
        // 时间
        StringBuilder builder = new StringBuilder();
        // Start and end are joined with " - "; StringBuilder appends a null field as the text
        // "null".
        builder.append(goods.start).append(" - ").append(goods.end);
        childTime.setText(builder.toString());
        // 保证金
        childPromiseCash.setText(goods.goodsDeposit);
        itemLayout.addView(childView);
    }

    /**
     *

     STATE_NOT_PAY = 1;                              // 未付款
     STATE_NOT_RECEIVE = 2;                          // 未收货
     STATE_HAVE_RECEIVE = 3;                          // 已收货
     STATE_HAVE_RETURN = 4;                          // 已退货

     STATE_SERVICE_NOT_SERVICE = 5;                  // 未服务
     STATE_SERVICE_HAVE_SERVICE = 6;                  // 已服务
     * @param type
     * @param state
     * @param stateView
     */
    private void setOrderState(int type, int state, TextView stateView) {
        // Type 1 maps states 1–4 and type 2 maps states 5–6 to labels; any other type or state
        // combination leaves the view's current text untouched.
        if (type == 1) {
            switch (state) {
                case 1:
                    stateView.setText(R.string.state_not_pay);
                    break;
                case 2:
                    stateView.setText(R.string.state_not_recive);
                    break;
                case 3:
                    stateView.setText(R.string.state_have_recive);
                    break;
                case 4:
                    stateView.setText(R.string.state_have_return);
                    break;
            }
        } else if (type == 2) {
            switch (state) {
                case 5:
                    stateView.setText(R.string.state_not_service);
                    break;
                case 6:
                    stateView.setText(R.string.state_have_service);
                    break;
            }
        }
    }

    /**
     * Bound to one row position; a single instance serves both buttons and tells them apart by
     * view id.
     */
    class OrderClickListener implements View.OnClickListener {

        private int position;

        public OrderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_pay:
                    Intent intent = new Intent();
                    // The order id and number travel as the extras orderId and orderNum to the
                    // payment-choice screen.
                    intent.putExtra("orderId", mOrderList.get(position).id);
                    intent.putExtra("orderNum", mOrderList.get(position).orderNum);
                    mFragment.ToActivity(intent, ChoosePayActivity.class, false);
                    break;
                case R.id.order_cancel:
                    // Cancellation is passed by position only, so the fragment resolves which
                    // order it means.
                    mFragment.cancelOrder(position);
                    break;
            }

        }
    }
}
