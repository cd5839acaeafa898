/*
 * Lists the goods of one order, filling the image, name, price, deposit, quantity and time for
 * each entry. The type passed to the constructor applies to every row: type 1 shows the quantity
 * and a start - end span, while any other type hides the quantity and shows only the start.
 */
package net.eldazo.amwy.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.OrderGoods;
import net.eldazo.util.ImageUitl;

public class OrderGoodsAdapter extends BaseAdapter {

	private List<OrderGoods> mOrderGoodsList;
	/**
	 * Fixed for the adapter's lifetime; 1 selects the layout with quantity and time range, and any
	 * other value selects the other layout.
	 */
	private int type;

	public OrderGoodsAdapter(Context context, int itemLayoutId,
			List<OrderGoods> orderGoods, int type) {
		super(context, itemLayoutId);
		this.mOrderGoodsList = orderGoods;
		this.type = type;
	}

	@Override
	protected int barColorResId() {
		return R.color.title_clr;
	}

	@Override
	protected int getCount() {
		return mOrderGoodsList.size();
	}

	@Override
	protected void onBindHolder(ViewHolder holder, int position) {
		OrderGoods goods = mOrderGoodsList.get(position);
		SimpleDraweeView im = holder.holder(R.id.goods_image,
				SimpleDraweeView.class);
		holder.holder(R.id.goods_name, TextView.class).setText(goods.goodsName);
		// rentPrice is handed straight to setText here, with no currency prefix or formatting.
		holder.holder(R.id.goods_price, TextView.class).setText(goods.rentPrice);
		holder.holder(R.id.goods_bail, TextView.class).setText(
				goods.goodsDeposit);
		StringBuilder builder = new StringBuilder();
		TextView tvGoodsNum = holder.holder(R.id.goods_num, TextView.class);
		if (type == 1) {
			tvGoodsNum.setVisibility(View.VISIBLE);
			tvGoodsNum.setText(String.format("x %s", goods.number));
			// Both branches begin with the same time label; e.g. start A and end B give the label
			// followed by "A - B".
			builder.append("时间:").append(goods.start).append(" - ")
					.append(goods.end);
		} else {
			// INVISIBLE keeps the quantity view's space in the layout instead of collapsing it.
			tvGoodsNum.setVisibility(View.INVISIBLE);
			builder.append("时间:").append(goods.start);
		}
		holder.holder(R.id.goods_time, TextView.class).setText(builder.toString());

		// The image is only loaded when a cover exists; otherwise a recycled row's old picture is
		// cleared.
		if (!android.text.TextUtils.isEmpty(goods.goodsCover)) {
			String cover = "http://app.shop.example"
					.concat(goods.goodsCover);
			ImageUitl.load(cover, im);
		} else {
			im.setImageURI(null);
		}
	}

	@Override
	public ViewHolder newHolder(View v) {
		ViewHolder holder = new ViewHolder(v, R.drawable.bg_new_trans_to_bg);
		holder.holder(R.id.goods_image);
		holder.holder(R.id.goods_name);
		holder.holder(R.id.goods_price);
		holder.holder(R.id.goods_num);
		holder.holder(R.id.goods_bail);
		holder.holder(R.id.goods_time);
		return holder;
	}
}
