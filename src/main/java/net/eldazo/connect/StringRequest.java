/*
 * Request whose answer is the body decoded as text, with params posted as a form through
 * Request.getBody. The charset comes from the Content-Type header and defaults to UTF-8. The
 * decoded string goes to the listener on delivery.
 */
package net.eldazo.connect;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 以字符串返回结果的请求，POST时参数以表单提交
 */
public class StringRequest extends Request<String> {

	private final Map<String, String> mParams;
	private final Response.Listener<String> mListener;

	public StringRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mParams = params;
		this.mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String charset = parseCharset(response.headers);
		String parsed;
		try {
			// Example: Content-Type text/html; charset=GBK decodes the bytes as GBK.
			parsed = new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset named by the server falls back to UTF-8.
			parsed = new String(response.data, StandardCharsets.UTF_8);
		}
		return Response.success(parsed);
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
			mListener.onResponse(response);
	}

	/**
	 * 从Content-Type中取编码，没有时按UTF-8
	 */
	private static String parseCharset(Map<String, String> headers) {
		// BasicNetwork's header map ignores the case of its keys
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				// The limit of 2 keeps any further = inside the value; example: the part '
				// charset="utf-8"' trims to a pair and yields utf-8 once the quotes are removed.
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset"))
					return pair[1].trim().replace("\"", "");
			}
		}
		// Also reached when the header has no charset parameter.
		return "UTF-8";
	}
}
