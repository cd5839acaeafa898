package net.eldazo.connect;

/**
 * 重试机制，如果超过重试次数抛出新的异常。
 */
public interface RetryPolicy {

	/**
	 * Returns the current timeout.
	 */
	public int getCurrentTimeout();

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount();

	/**
	 * 重试了一次之后，决定是否retry，如果超过重试保准抛出新的error
	 */
	public void retry(VolleyError error) throws VolleyError;
}
