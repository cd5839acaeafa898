/*
 * Sends a Request over HttpURLConnection and wraps the answer as an Apache HttpResponse.
 * performRequest merges the request's headers with the extra ones and opens the connection with
 * the retry policy's current timeout. It then lets setConnectionParametersForRequest choose the
 * method and write any body. Last, it copies the status, the body stream and the headers into the
 * response. The body stream stays open inside the entity for the caller to read and close.
 */
package net.eldazo.connect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 基于HttpURLConnection的HttpStack
 */
public class HurlStack implements HttpStack {

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException {
		// A copy is needed because the default getHeaders returns an immutable empty map; putAll
		// runs second, so an additional header replaces a request header of the same name.
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		headers.putAll(additionalHeaders);

		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// Read on each call, so the value the policy holds at that moment applies to both
		// connecting and reading.
		int timeoutMs = request.getRetryPolicy().getCurrentTimeout();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Method and body must be set here, before getResponseCode sends the request; after that
		// the connection can no longer take them.
		setConnectionParametersForRequest(connection, request);

		int responseCode = connection.getResponseCode();
		if (responseCode == -1) {
			// Not a valid HTTP response.
			throw new IOException("Could not retrieve response code from HttpURLConnection.");
		}
		// The status line always says HTTP/1.1, whatever version the server answered with.
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion(
				"HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = entityFromConnection(connection);
		if (entity != null)
			response.setEntity(entity);
		// Only the first value of a repeated header is kept.
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line comes back under a null key.
			if (header.getKey() != null && !header.getValue().isEmpty())
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
		}
		return response;
	}

	/**
	 * 返回体；连接的流在读取之后由调用方关闭。没有返回体时为null
	 */
	private static BasicHttpEntity entityFromConnection(HttpURLConnection connection) {
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException e) {
			// Error statuses (4xx/5xx) carry their body on the error stream.
			inputStream = connection.getErrorStream();
		}
		// With neither stream available the response carries no entity at all.
		if (inputStream == null)
			return null;
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(inputStream);
		// getContentLength gives -1 when the server sent no length.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	private static void setConnectionParametersForRequest(HttpURLConnection connection,
			Request<?> request) throws IOException {
		// Only GET and POST are handled; any other method code throws IllegalStateException before
		// anything is sent.
		switch (request.getMethod()) {
		case Request.Method.GET:
			connection.setRequestMethod("GET");
			break;
		case Request.Method.POST:
			connection.setRequestMethod("POST");
			addBodyIfExists(connection, request);
			break;
		default:
			throw new IllegalStateException("Unknown method type: " + request.getMethod());
		}
	}

	private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
			throws IOException {
		byte[] body = request.getBody();
		if (body != null) {
			// setDoOutput must come before getOutputStream; Content-Type is added only when there
			// is a body, so a POST without params sends neither.
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-Type", request.getBodyContentType());
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			try {
				out.write(body);
			} finally {
				// Closing in finally releases the stream even when the write fails, and the
				// write's exception still propagates.
				out.close();
			}
		}
	}
}
