/*
 * Base for API calls: holds the context, the shared RequestQueue and the typed request entity that
 * a subclass works with.
 */
package net.eldazo.api;

import android.content.Context;

import net.eldazo.connect.RequestQueue;

/**
 * 调用api，统一使用net.eldazo.connect.RequestQueue
 */
public abstract class RequestAPI<REQUEST extends Request> {
	protected RequestQueue mQueue;
	protected Context mContext;
	protected REQUEST mRequest;

	protected RequestAPI(Context context, RequestQueue queue, REQUEST request) {
		this.mQueue = queue;
		this.mContext = context;
		this.mRequest = request;
	}

}
