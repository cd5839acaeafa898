package net.eldazo.connect;

/**
 * Indicates that there was an error with the server.
 */
public class ServerError extends VolleyError {
	public ServerError() {
	}

	public ServerError(NetworkResponse response) {
		super(response);
	}

	@Override
	public String errorMsg() {
		// A message for the user, shown for server-side failures.
		return "远程连接错误，请联系客服";
	}

}
