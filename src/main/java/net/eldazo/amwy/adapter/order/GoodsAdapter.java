/*
 * Binds a list of CartItem entries into list rows. newHolder registers the six view ids of a row,
 * and onBindHolder fetches them by id to fill in the name, price, quantity, deposit, time span and
 * cover image for the item at the given position. The row count is read from the list given to the
 * constructor.
 */
package net.eldazo.amwy.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.CartItem;
import net.eldazo.util.ImageUitl;

public class GoodsAdapter extends BaseAdapter {

	/**
	 * Only the reference is stored, so changes the caller makes to this list show up on the next
	 * count or bind.
	 */
	private List<CartItem> mCartItems;

	public GoodsAdapter(Context mContext, int itemLayoutId,
			List<CartItem> items) {
		super(mContext, itemLayoutId);
		this.mCartItems = items;
	}

	@Override
	protected int barColorResId() {
		return R.color.title_clr;
	}

	@Override
	protected int getCount() {
		return mCartItems.size();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onBindHolder(ViewHolder holder, int position) {
		CartItem cartItem = mCartItems.get(position);
		SimpleDraweeView im = holder.holder(R.id.goods_image,
				SimpleDraweeView.class);
		holder.holder(R.id.goods_name, TextView.class).setText(
				cartItem.goodsName);
		// Formats to two decimals in the default locale, e.g. rentPrice 12.5 gives "¥ 12.50";
		// rentPrice must be a floating-point value or String.format throws.
		holder.holder(R.id.goods_price, TextView.class).setText(
				String.format("¥ %.2f", cartItem.rentPrice));
		holder.holder(R.id.goods_num, TextView.class).setText(
				String.format("x %s", cartItem.number));
		holder.holder(R.id.goods_bail, TextView.class).setText(
				cartItem.goodsDeposit);
		holder.holder(R.id.goods_time, TextView.class).setText(
				String.format("%s - %s", cartItem.start, cartItem.end));
		if (!android.text.TextUtils.isEmpty(cartItem.goodsCover)) {
			// A non-empty cover path is appended to a fixed host prefix to form the image URL.
			String cover = "http://app.shop.example"
					.concat(cartItem.goodsCover);
			ImageUitl.load(cover, im);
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
