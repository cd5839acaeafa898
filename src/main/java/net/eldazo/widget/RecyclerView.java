/*
 * Support RecyclerView subclass that adds no behaviour; it only nests the row-click and load-more
 * callback interfaces.
 */
package net.eldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表控件，附带行点击与加载更多的回调接口。
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 行点击回调
	 */
	public interface ItemClickListener {
		/**
		 * @param view 被点击的行
		 * @param position 该行在适配器中的位置
		 */
		void onRecyclerItemClick(View view, int position);
	}

	/**
	 * 加载更多回调
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}
}
