/*
 * Moves request results onto the main thread. Successes and errors alike are wrapped in a
 * DeliveryRunnable and posted to a Handler on the main Looper, where the request's own deliver
 * methods run.
 */
package net.eldazo.connect;

import android.os.Handler;
import android.os.Looper;

/**
 * 把结果和错误通过主线程的Handler回调给请求
 */
public class ExecutorDelivery implements ResponseDelivery {

	/**
	 * Bound to the main Looper, so callbacks run on the UI thread whichever thread posts them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void postResponse(Request<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
		mHandler.post(new DeliveryRunnable(request, response, runnable));
	}

	@Override
	public void postError(Request<?> request, VolleyError error) {
		// An error becomes a failed Response and takes the same posting path as a success.
		postResponse(request, Response.error(error), null);
	}

	/**
	 * 在主线程中执行的回调
	 */
	private static class DeliveryRunnable implements Runnable {
		private final Request<?> mRequest;
		private final Response<?> mResponse;
		private final Runnable mRunnable;

		public DeliveryRunnable(Request<?> request, Response<?> response, Runnable runnable) {
			mRequest = request;
			mResponse = response;
			mRunnable = runnable;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			// The response was produced by this request's own parseNetworkResponse, so its type
			// matches.
			if (mResponse.isSuccess())
				((Request<Object>) mRequest).deliverResponse(mResponse.result);
			else
				mRequest.deliverError(mResponse.error);
			// The extra runnable runs after the request has received its result or error, on the
			// same thread.
			if (mRunnable != null)
				mRunnable.run();
		}
	}
}
