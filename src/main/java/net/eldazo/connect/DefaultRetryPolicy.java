/*
 * Counts retries for a single request and throws the given error once the count passes the limit.
 * The timeout is fixed and never grows between attempts.
 */
package net.eldazo.connect;

/**
 * 默认重试机制：超时10秒，不重试
 */
public class DefaultRetryPolicy implements RetryPolicy {

	/** 默认超时（毫秒） */
	public static final int DEFAULT_TIMEOUT_MS = 10000;

	/**
	 * 默认重试次数。所有接口都是POST（下单、支付等），超时后重发可能重复提交，所以不重试。
	 */
	public static final int DEFAULT_MAX_RETRIES = 0;

	private final int mTimeoutMs;
	private final int mMaxNumRetries;
	/**
	 * This count is never reset, so one instance counts across every retry call it receives.
	 */
	private int mCurrentRetryCount;

	public DefaultRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES);
	}

	public DefaultRetryPolicy(int timeoutMs, int maxNumRetries) {
		this.mTimeoutMs = timeoutMs;
		this.mMaxNumRetries = maxNumRetries;
	}

	@Override
	public int getCurrentTimeout() {
		return mTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		mCurrentRetryCount++;
		// Example: with 0 retries the first timeout makes the count 1, which exceeds 0 and throws
		// at once; with 2 retries, the third call throws.
		if (mCurrentRetryCount > mMaxNumRetries)
			throw error;
	}
}
