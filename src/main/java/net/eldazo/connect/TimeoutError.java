/*
 * A VolleyError for timeouts whose message asks the user to check the network.
 */
package net.eldazo.connect;

public class TimeoutError extends VolleyError {
	@Override
	public String errorMsg() {
		return "访问超时，请检查网络";
	}
}
