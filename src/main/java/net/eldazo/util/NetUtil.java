/*
 * Reports whether the device has a connected network by asking ConnectivityManager for the active
 * network; a missing manager or no active network both give false.
 */
package net.eldazo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 当前是否有已连接的网络
	 * @param context 上下文
	 * @return 有可用网络返回true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
