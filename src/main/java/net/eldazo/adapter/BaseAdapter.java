/*
 * Base RecyclerView adapter whose rows all inflate one layout. onCreateViewHolder inflates that
 * layout and lets the subclass wrap the row in newHolder, while binding and item count forward to
 * onBindHolder and getCount. ViewHolder caches each row's child views by id.
 */
package net.eldazo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.eldazo.widget.RecyclerView;

/**
 * RecyclerView适配器基类：每行用同一个布局，子类负责行数、绑定数据和创建ViewHolder。
 * 行点击交给ItemClickListener；isLoad/setLoad/loadEnable记录是否还能加载下一页。
 */
public abstract class BaseAdapter extends android.support.v7.widget.RecyclerView.Adapter<BaseAdapter.ViewHolder> {

	protected Context mContext;
	/**
	 * 行布局id
	 */
	private int mLayout;
	private RecyclerView.ItemClickListener mItemClickListener;
	/**
	 * 是否可以加载下一页，加载中或已到末尾时为false
	 */
	private boolean mLoad = true;

	public BaseAdapter(Context context, int layout) {
		this.mContext = context;
		this.mLayout = layout;
	}

	/**
	 * 加载条颜色的资源id，0表示没有
	 */
	protected abstract int barColorResId();

	/**
	 * 行数
	 */
	protected abstract int getCount();

	/**
	 * 把第position行的数据绑定到holder
	 */
	protected abstract void onBindHolder(ViewHolder holder, int position);

	/**
	 * 用已创建的行视图生成ViewHolder
	 */
	public abstract ViewHolder newHolder(View view);

	public void setItemClickListener(RecyclerView.ItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public boolean isLoad() {
		return mLoad;
	}

	public void setLoad(boolean load) {
		this.mLoad = load;
	}

	/**
	 * 已到列表末尾，不再加载更多
	 */
	public void loadEnable() {
		this.mLoad = false;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		final ViewHolder holder = newHolder(view);
		// The listener is set once per created row rather than in onBindViewHolder, so rebinding a
		// recycled row never stacks another listener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击时取该行当前绑定的位置
				int position = holder.getLayoutPosition();
				// A negative position means the holder is not in the layout at that moment, so the
				// click is dropped; with no listener set, clicks do nothing.
				if (mItemClickListener != null && position >= 0) {
					mItemClickListener.onRecyclerItemClick(v, position);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		onBindHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
		/**
		 * 已查找过的子控件，按id缓存
		 */
		private SparseArray<View> mViews = new SparseArray<View>();

		public ViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * @param bgRes 行背景资源id
		 */
		public ViewHolder(View itemView, int bgRes) {
			super(itemView);
			itemView.setBackgroundResource(bgRes);
		}

		/**
		 * 取行内id对应的控件，第一次查找后缓存
		 */
		@SuppressWarnings("unchecked")
		public <T extends View> T holder(int id) {
			// A lookup that found nothing caches null, so the next call for that id searches the
			// row again.
			View view = mViews.get(id);
			if (view == null) {
				view = itemView.findViewById(id);
				mViews.put(id, view);
			}
			// The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
			// assignment, not here.
			return (T) view;
		}

		public <T extends View> T holder(int id, Class<T> clazz) {
			// Class.cast throws ClassCastException here when the view is not a clazz, and passes
			// null through.
			return clazz.cast(holder(id));
		}
	}
}
