/*
 * Base for a request that holds its method, URL, retry policy and error listener, and that
 * subclasses turn into a parsed result. getBody builds a form-encoded body from getParams, and
 * HurlStack writes it only for POST. parseNetworkResponse runs on the worker thread, and
 * deliverResponse and deliverError run on the main thread. Subclasses override getParams,
 * getHeaders or getParamsEncoding to change what is sent.
 */
package net.eldazo.connect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 请求基类，子类负责解析返回数据并回调结果
 * 
 * @param <T>
 *            解析后的返回类型
 */
public abstract class Request<T> {

	/** 参数的编码 */
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

	/**
	 * 请求方式
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private RetryPolicy mRetryPolicy;

	public Request(int method, String url, Response.ErrorListener listener) {
		this.mMethod = method;
		this.mUrl = url;
		this.mErrorListener = listener;
		this.mRetryPolicy = new DefaultRetryPolicy();
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 重试机制，每个请求一个新的实例（记录了已重试次数）
	 */
	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/**
	 * 请求头，默认没有
	 */
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * POST的参数，默认没有
	 */
	protected Map<String, String> getParams() {
		return null;
	}

	protected String getParamsEncoding() {
		return DEFAULT_PARAMS_ENCODING;
	}

	public String getBodyContentType() {
		// With the default encoding this gives application/x-www-form-urlencoded; charset=UTF-8;
		// overriding getParamsEncoding changes both this header and the body bytes.
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	/**
	 * 请求体：参数按表单编码，没有参数时返回null
	 */
	public byte[] getBody() {
		Map<String, String> params = getParams();
		// An empty map also gives null, so a POST then goes out with no body and no Content-Type.
		if (params == null || params.isEmpty())
			return null;
		return encodeParameters(params, getParamsEncoding());
	}

	/**
	 * Example: {a=1, b=x y} gives a=1&b=x+y, since URLEncoder turns a space into +; the pair order
	 * follows the map's iteration order.
	 */
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (encodedParams.length() > 0)
					encodedParams.append('&');
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				// A null value is sent as an empty one.
				String value = entry.getValue() == null ? "" : entry.getValue();
				encodedParams.append(URLEncoder.encode(value, paramsEncoding));
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException e) {
			// Wrapped as unchecked because getBody declares no exception.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
		}
	}

	/**
	 * 在工作线程中解析网络返回
	 */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/**
	 * 在主线程中回调解析后的结果
	 */
	protected abstract void deliverResponse(T response);

	/**
	 * 在主线程中回调错误
	 */
	public void deliverError(VolleyError error) {
		// With no listener the error is dropped.
		if (mErrorListener != null)
			mErrorListener.onErrorResponse(error);
	}
}
