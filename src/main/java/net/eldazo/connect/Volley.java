package net.eldazo.connect;

import android.content.Context;

/**
 * 创建请求队列
 */
public class Volley {

	/**
	 * 没有缓存：每个请求都走网络，结果在主线程回调
	 */
	public static RequestQueue newRequestQueue(Context context) {
		// The context isn't needed: there is no cache directory to place.
		return new RequestQueue(new BasicNetwork(new HurlStack()), new ExecutorDelivery());
	}
}
