package net.eldazo.connect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列：请求在工作线程中执行，结果由ResponseDelivery回调
 */
public class RequestQueue {

	/** 工作线程数 */
	private static final int NETWORK_THREAD_POOL_SIZE = 4;

	private final Network mNetwork;
	private final ResponseDelivery mDelivery;
	private final ExecutorService mExecutor;

	public RequestQueue(Network network, ResponseDelivery delivery) {
		this.mNetwork = network;
		this.mDelivery = delivery;
		this.mExecutor = Executors.newFixedThreadPool(NETWORK_THREAD_POOL_SIZE, new ThreadFactory() {
			private final AtomicInteger mCount = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Volley-Network-" + mCount.incrementAndGet());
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
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					NetworkResponse networkResponse = mNetwork.performRequest(request);
					Response<T> response = request.parseNetworkResponse(networkResponse);
					mDelivery.postResponse(request, response);
				} catch (VolleyError e) {
					mDelivery.postError(request, e);
				} catch (Exception e) {
					// e.g. a url HttpURLConnection can't open; the caller still hears of it.
					mDelivery.postError(request, new VolleyError(e));
				}
			}
		});
		return request;
	}
}
