package net.eldazo.connect;

/**
 * 请求错误的基类，errorMsg()给出提示用户的信息
 */
public class VolleyError extends Exception {

	/** 服务器的返回，没有时为null */
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	/**
	 * Keeps the server's answer, so a handler can inspect the status code and body.
	 */
	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	/**
	 * The cause is kept for logs, while errorMsg still returns the generic text.
	 */
	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}

	/**
	 * 提示用户的错误信息
	 */
	public String errorMsg() {
		// Covers failures with no more specific type, e.g. a refused or dropped connection.
		return "网络连接失败，请检查网络";
	}
}
