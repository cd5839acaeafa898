/*
 * Shows a list of orders. Each row has a header with a type icon, the order number, a state text
 * and the total, plus one inflated child view per goods entry of that order. onBindHolder clears
 * and rebuilds those child views, picks the icon and state text from the order's type and state
 * codes, and toggles the cancel and pay buttons. addView fills each child differently for type 1
 * and for other types. Taps go to an inner listener that hands the row position back to the owning
 * OrderFragment, either to cancel or to open ChoosePayActivity.
 */
package net.eldazo.amwy.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.temp.OrderGoods;
import net.eldazo.amwy.ui.order.ChoosePayActivity;
import net.eldazo.amwy.ui.order.OrderFragment;
import net.eldazo.util.ImageUitl;

public class OrderAdapter extends BaseAdapter {

	/**
	 * Only the reference is stored, shared with the caller; the click listener also reads from it
	 * when a tap happens, not at bind time.
	 */
	private List<Order> mOrderList;
	private OrderFragment mFragment;

	public OrderAdapter(Context mContext, int itemLayoutId,
			List<Order> orderList, OrderFragment fragment) {
		super(mContext, itemLayoutId);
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

	@Override
	protected void onBindHolder(ViewHolder holder, int position) {
		Order mOrder = mOrderList.get(position);
		LinearLayout itemLayout = holder.holder(R.id.order_item_layout,
				LinearLayout.class);
		ImageView type = holder.holder(R.id.order_type, ImageView.class);
		// Rows are recycled, so child views left from an earlier binding must be removed first, or
		// goods from several orders would pile up in one row.
		itemLayout.removeAllViews();
		for (OrderGoods goods : mOrder.goodsList) {
			addView(itemLayout, mOrder.type, goods);
		}
		// Type 1 gets the rent icon; any other value, not only 2, gets the service icon.
		if (mOrder.type == 1) {
			type.setImageResource(R.mipmap.ic_order_rent);
		} else {
			type.setImageResource(R.mipmap.ic_order_service);
		}
		holder.holder(R.id.order_number, TextView.class).setText(
				String.format("订单号:%s", mOrder.orderNum));
		holder.holder(R.id.order_total_price, TextView.class).setText(
				String.format("¥%s", mOrder.total));

		setOrderState(mOrder.type, mOrder.state,
				holder.holder(R.id.order_state, TextView.class));

		// A new listener per binding captures the position; one instance serves both buttons and
		// tells them apart by view id.
		OrderClickListener orderClickListener = new OrderClickListener(position);
		holder.holder(R.id.order_cancel).setOnClickListener(orderClickListener);
		holder.holder(R.id.order_pay).setOnClickListener(orderClickListener);

		// Only states 1 and 5 show the buttons; INVISIBLE rather than GONE keeps their space in
		// the layout.
		if (mOrder.state == 1) {
			holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
			holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
		} else if (mOrder.state == 5) {
			holder.holder(R.id.order_cancel).setVisibility(View.VISIBLE);
			holder.holder(R.id.order_pay).setVisibility(View.VISIBLE);
		} else {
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
	 * Inflates one child row without a parent and appends it to layout, so each call adds exactly
	 * one view. For type 1 it shows price, unit and count under a deposit label, with a time of
	 * "start - end". For other types price, unit and count are GONE, the separate promise price
	 * view shows rentPrice under a price label, and the time shows only start.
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
			
			builder.append(goods.start).append(" - ").append(goods.end);
		} else {
			//服务
			childPromiseTv.setText(R.string.price);
			childPrice.setVisibility(View.GONE);
			childUnit.setVisibility(View.GONE);
			childCount.setVisibility(View.GONE);	
			childPromisePrice.setVisibility(View.VISIBLE);
			childPromisePrice.setText(String.format("¥ %s", goods.rentPrice));
			
			builder.append(goods.start);
		}

		childName.setText(goods.goodsName);
		// Without a cover path, no image is loaded into the freshly inflated view.
		if (!TextUtils.isEmpty(goods.goodsCover)) {
			String cover = "http://app.shop.example"
					.concat(goods.goodsCover);
			ImageUitl.load(cover, childImage);
		}
		childTime.setText(builder.toString());
		childPromiseCash.setText(goods.goodsDeposit);
		layout.addView(childView);
	}

	/**
	 * Maps the pair (type, state) to a string resource: type 1 covers states 1 to 4, and type 2
	 * covers states 5 and 6. Any other pair sets no text, so tvState keeps what it showed before.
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
	 * Holds the row position captured at bind time rather than the order, so the order is looked
	 * up in mOrderList only when the click happens.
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
				// The fragment receives only the index; the cancelling itself happens in
				// OrderFragment.
				mFragment.cancelOrder(index);
				break;
			// 立即支付
			case R.id.order_pay:
				// Carries the order's id and number under the keys "orderId" and "orderNum" into
				// the ChoosePayActivity launch.
				Intent intent = new Intent();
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
