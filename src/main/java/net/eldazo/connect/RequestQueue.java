package net.eldazo.connect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求队列：请求在工作线程中执行，结果由ResponseDelivery回调
 */
public class RequestQueue {

	private final Network mNetwork;
	private final ResponseDelivery mDelivery;
	private final ExecutorService mExecutor;

	public RequestQueue(Network network, ResponseDelivery delivery) {
		this.mNetwork = network;
		this.mDelivery = delivery;
		// One worker: requests are sent, and their answers delivered, in the order they were added,
		// which the screens rely on (a reload's answer never lands before an earlier one's).
		this.mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Volley-Network");
				// Idle workers must not keep the process (or a test JVM) alive.
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/**
	 * 添加请求，立即在工作线程中执行
	 */
	public <T> Request<T> add(final Request<T> request) {
		// Returns at once. The work runs later on the single worker, after every request added
		// earlier.
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					NetworkResponse networkResponse = mNetwork.performRequest(request);
					Response<T> response = request.parseNetworkResponse(networkResponse);
					// A Response that carries an error still goes through postResponse.
					mDelivery.postResponse(request, response);
				} catch (VolleyError e) {
					mDelivery.postError(request, e);
				} catch (Exception e) {
					// e.g. a url HttpURLConnection can't open; the caller still hears of it.
					mDelivery.postError(request, new VolleyError(e));
				}
			}
		});
		// Returned so the caller can keep a handle on the request.
		return request;
	}
}
