/*
 * Shows a list of orders. Each bind rebuilds one child view per goods entry and sets the order
 * number, total and state text, then toggles the cancel and pay buttons by state. This adapter
 * sets no type icon, and its child rows always show a start - end time whatever the type. Button
 * taps pass the row position back to OrderRentFragment, which either cancels the order or starts
 * ChoosePayActivity with the order's id and number.
 */
package net.eldazo.amwy.adapter.order;

import android.annotation.SuppressLint;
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
import net.eldazo.amwy.ui.order.OrderRentFragment;
import net.eldazo.util.ImageUitl;

public class OrderRentAdapter extends BaseAdapter {
	/**
	 * Only the reference is stored, shared with the caller; both binding and the click listener
	 * read from it.
	 */
	private List<Order> mOrderList;
	private OrderRentFragment mFragment;
	
	public OrderRentAdapter(Context context,int itemLayoutId, List<Order> orderList, OrderRentFragment fragment) {
		super(context, itemLayoutId);
		this.mFragment = fragment;
		this.mOrderList = orderList;
	}

	@Override
	protected int barColorResId() {
		return R.color.title_clr;
	}

	@Override
	protected int getCount() {
		return mOrderList.size();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onBindHolder(ViewHolder holder, int position) {
		Order mOrder = mOrderList.get(position);
		LinearLayout itemLayout = holder.holder(R.id.order_item_layout,
				LinearLayout.class);
		// Rows are recycled, so old child views must be cleared before adding this order's goods,
		// or they would accumulate.
		itemLayout.removeAllViews();
		for (OrderGoods goods : mOrder.goodsList) {
			addView(itemLayout, mOrder.type, goods);
		}
		
		holder.holder(R.id.order_number, TextView.class).setText(
				String.format("订单号:%s", mOrder.orderNum));
		holder.holder(R.id.order_total_price, TextView.class).setText(
				String.format("¥%s", mOrder.total));

		// State text depends on both type and state; see setOrderState for which pairs set text.
		setOrderState(mOrder.type, mOrder.state,
				holder.holder(R.id.order_state, TextView.class));
		
		// One listener per binding captures the position and serves both buttons, told apart by
		// view id.
		OrderClickListener orderClickListener = new OrderClickListener(position);
		holder.holder(R.id.order_cancel).setOnClickListener(orderClickListener);
		holder.holder(R.id.order_pay).setOnClickListener(orderClickListener);

		// Only states 1 and 5 show cancel and pay; INVISIBLE keeps their space in the layout.
		if(mOrder.state == 1){
			holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
			holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
		}else if(mOrder.state == 5){
			holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
			holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
		}else{
			holder.holder(R.id.order_cancel).setVisibility(View.INVISIBLE);
			holder.holder(R.id.order_pay).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public ViewHolder newHolder(View v) {
		ViewHolder holder = new ViewHolder(v);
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
	 * Inflates one child row with no parent and appends it to layout, adding exactly one view per
	 * call. Type 1 shows price, unit and count under a deposit label and hides the promise price.
	 * Any other type hides price, unit and count, makes the promise price view visible and uses
	 * the price label.
	 */
	private void addView(LinearLayout layout, int type, OrderGoods goods) {
		View childView = View.inflate(mContext,
				R.layout.layout_order_child_item, null);
		SimpleDraweeView childImage = (SimpleDraweeView) childView
				.findViewById(R.id.child_image);
		TextView childName = (TextView) childView.findViewById(R.id.child_name);
		TextView childPrice = (TextView) childView
				.findViewById(R.id.child_price);
		TextView childUnit = (TextView) childView.findViewById(R.id.child_unit);
		TextView childTime = (TextView) childView.findViewById(R.id.child_time);
		TextView childCount = (TextView) childView.findViewById(R.id.child_count);
		TextView childPromiseTv = (TextView)childView.findViewById(R.id.child_promise_tv);
		TextView childPromiseCash = (TextView)childView.findViewById(R.id.child_promise_cash);
		TextView childPromisePrice = (TextView)childView.findViewById(R.id.child_promise_price);

		StringBuilder builder = new StringBuilder();
		if (type == 1) {
			//租赁
			childPromiseTv.setText(R.string.promise_cash);
			childCount.setVisibility(View.VISIBLE);
			childPrice.setVisibility(View.VISIBLE);
			childUnit.setVisibility(View.VISIBLE);
			childPromisePrice.setVisibility(View.GONE);

			childPrice.setText(String.format("¥ %s", goods.rentPrice));
			// %d needs number to be an integer type; e.g. 3 gives "x 3".
			childCount.setText(String.format("x %d", goods.number));
			
			
		} else {
			//服务
			childPromiseTv.setText(R.string.price);
			childPrice.setVisibility(View.GONE);
			childUnit.setVisibility(View.GONE);
			childCount.setVisibility(View.GONE);	
			childPromisePrice.setVisibility(View.VISIBLE);
			
		}
		childName.setText(goods.goodsName);
		// A non-empty cover path is appended to a fixed host prefix to form the image URL;
		// otherwise no image is loaded.
		if (!TextUtils.isEmpty(goods.goodsCover)) {
			String cover = "http://app.shop.example"
					.concat(goods.goodsCover);
			ImageUitl.load(cover, childImage);
		}
		
		// Runs for every type, so every row shows "start - end"; e.g. start A and end B give "A -
		// B".
		builder.append(goods.start).append(" - ").append(goods.end);
		childTime.setText(builder.toString());
		childPromiseCash.setText(goods.goodsDeposit);
		layout.addView(childView);
	}
	
	/**
	 * Maps (type, state) to a string: type 1 covers states 1 to 4, and type 2 covers states 5 and
	 * 6. Other pairs set no text and leave tvState unchanged.
	 */
	private void setOrderState(int type, int state, TextView tvState) {
		if (type == 1) {
			switch (state) {
			case 1:
				tvState.setText(R.string.state_not_pay);
				break;
			case 2:
				tvState.setText(R.string.state_not_recive);
				break;
			case 3:
				tvState.setText(R.string.state_have_recive);
				break;
			case 4:
				tvState.setText(R.string.state_have_return);
				break;
			default:
				break;
			}
		} else if (type == 2) {
			switch (state) {
			case 5:
				tvState.setText(R.string.state_not_service);
				break;
			case 6:
				tvState.setText(R.string.state_have_service);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the bind-time position; the order is fetched from mOrderList only when a button is
	 * tapped.
	 */
	class OrderClickListener implements View.OnClickListener {
		private int index;

		public OrderClickListener(int position) {
			this.index = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消订单
			case R.id.order_cancel:
				mFragment.cancelOrder(index);
				break;
				// 立即支付
			case R.id.order_pay:
				Intent intent = new Intent();	
				// Passes the order's id and number as the extras "orderId" and "orderNum" for the
				// ChoosePayActivity launch.
				intent.putExtra("orderId", mOrderList.get(index).id);
				intent.putExtra("orderNum", mOrderList.get(index).orderNum);
				mFragment.ToActivity(intent, ChoosePayActivity.class, false);
				break;
			default:
				break;
			}
		}
	}
}
