/*
 * Holds one raw HTTP answer: status, body bytes and headers, with a null body turned into an empty
 * array so readers need no null check.
 */
package net.eldazo.connect;

import java.util.Map;

/**
 * 网络请求的原始返回
 */
public class NetworkResponse {

	/** HTTP状态码 */
	public final int statusCode;

	/** 返回体，没有时为空数组 */
	public final byte[] data;

	/** 返回头 */
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data == null ? new byte[0] : data;
		this.headers = headers;
	}
}
