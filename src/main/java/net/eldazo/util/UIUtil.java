/*
 * Screen and view measuring helpers built on the resources' DisplayMetrics.
 */
package net.eldazo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class UIUtil {

	/**
	 * 屏幕尺寸
	 */
	public static class Screen {
		public int width;
		public int height;

		public Screen(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * 以不限制的方式测量View，之后可通过getMeasuredWidth/getMeasuredHeight获取大小
	 * @param view 需要测量的View
	 */
	public static void measureView(View view) {
		// UNSPECIFIED with size 0 sets no limit, so the measured values are the size the view asks
		// for.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	/**
	 * dip转px
	 * @param context 上下文
	 * @param dip dip值
	 * @return px值
	 */
	public static float dipToPx(Context context, float dip) {
		// Example: 3 dip at density 2.0 gives 6.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 屏幕尺寸(px)
	 */
	public static Screen screenPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Screen(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 屏幕尺寸(dip)
	 */
	public static Screen screenDip(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: 1080 px at density 3.0 gives 360 dip; the int cast drops any fraction.
		return new Screen((int) (dm.widthPixels / dm.density),
				(int) (dm.heightPixels / dm.density));
	}

}
