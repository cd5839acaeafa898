/*
 * Runs a request through an HttpStack and turns the reply into a NetworkResponse holding the
 * status, body bytes and headers. A non-2xx status becomes a ServerError and any other IO failure
 * a VolleyError. Socket timeouts go to the request's retry policy, which either throws or lets the
 * loop try again.
 */
package net.eldazo.connect;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 通过HttpStack执行请求，超时按RetryPolicy重试
 */
public class BasicNetwork implements Network {

	private final HttpStack mHttpStack;

	public BasicNetwork(HttpStack httpStack) {
		this.mHttpStack = httpStack;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		// The loop repeats only after a timeout the retry policy allowed; every other path returns
		// or throws.
		while (true) {
			try {
				// An empty map is passed for additional headers.
				HttpResponse httpResponse = mHttpStack.performRequest(request,
						Collections.<String, String> emptyMap());
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				Map<String, String> responseHeaders = convertHeaders(httpResponse.getAllHeaders());
				// The body is read in full before the status check, so a ServerError still carries
				// the error body.
				byte[] responseContents = entityToBytes(httpResponse.getEntity());
				NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents,
						responseHeaders);
				// Anything but 2xx is the server's failure (redirects are followed by the stack).
				if (statusCode < 200 || statusCode > 299)
					throw new ServerError(networkResponse);
				return networkResponse;
			} catch (SocketTimeoutException e) {
				// Throws the TimeoutError once the retries are used up; otherwise loop again.
				request.getRetryPolicy().retry(new TimeoutError());
			} catch (IOException e) {
				// No connection, refused connection, bad url, dropped stream...
				throw new VolleyError(e);
			}
		}
	}

	/**
	 * 读取并关闭返回体，没有时返回null（NetworkResponse换成空数组）
	 */
	private static byte[] entityToBytes(HttpEntity entity) throws IOException {
		return entity == null ? null : EntityUtils.toByteArray(entity);
	}

	/**
	 * 返回头转换为Map，键不区分大小写
	 */
	private static Map<String, String> convertHeaders(Header[] headers) {
		// Example: "Content-Type" and "content-type" land on one key, and when a header name
		// repeats the later value replaces the earlier one.
		Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Header header : headers) {
			result.put(header.getName(), header.getValue());
		}
		return result;
	}
}
