/*
 * ScrollView that passes each scroll change to its registered listeners, in the order they were
 * added.
 */
package net.eldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可监听滚动位置的ScrollView
 */
public class ObsScrollView extends ScrollView {

	private List<Callbacks> mCallbacks = new ArrayList<Callbacks>();

	public ObsScrollView(Context context) {
		super(context);
	}

	public ObsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObsScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加滚动监听
	 * @param callbacks 监听
	 */
	public void addCallbacks(Callbacks callbacks) {
		// Null and already-registered listeners are skipped, so each one gets exactly one call per
		// change.
		if (callbacks != null && !mCallbacks.contains(callbacks))
			mCallbacks.add(callbacks);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base runs first; listeners get only the new position, not the old one.
		super.onScrollChanged(l, t, oldl, oldt);
		for (Callbacks callbacks : mCallbacks) {
			callbacks.onScrollChanged(l, t);
		}
	}

	/**
	 * 滚动监听
	 */
	public interface Callbacks {
		/**
		 * 滚动位置改变
		 * @param scrollX 横向滚动距离
		 * @param scrollY 纵向滚动距离
		 */
		void onScrollChanged(int scrollX, int scrollY);
	}

}
