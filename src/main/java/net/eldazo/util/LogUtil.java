package net.eldazo.util;

import android.util.Log;

public class LogUtil {

	/**
	 * 输出Info日志，msg为null时输出"null"
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static void i(String tag, String msg) {
		// String.valueOf ensures that a null msg is never passed to Log.
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * 输出Error日志，msg为null时输出"null"
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static void e(String tag, String msg) {
		// Same null handling as i().
		Log.e(tag, String.valueOf(msg));
	}

}
