/*
 * Carries either a parsed result or an error from parseNetworkResponse. Each factory sets exactly
 * one of the two. isSuccess tests only the error, so a success may still hold a null result.
 */
package net.eldazo.connect;

/**
 * 解析后的结果：成功时带结果，失败时带错误
 * 
 * @param <T>
 *            结果类型
 */
public class Response<T> {

	/**
	 * 成功回调
	 */
	public interface Listener<T> {
		public void onResponse(T response);
	}

	/**
	 * 失败回调
	 */
	public interface ErrorListener {
		public void onErrorResponse(VolleyError error);
	}

	/** 解析后的结果，失败时为null */
	public final T result;

	/** 错误，成功时为null */
	public final VolleyError error;

	public static <T> Response<T> success(T result) {
		return new Response<T>(result, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, error);
	}

	private Response(T result, VolleyError error) {
		this.result = result;
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}
}
