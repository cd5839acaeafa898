/*
 * Holds the WeChat identifiers; AppRegister registers the app with APP_ID.
 */
package net.eldazo.amwy.tool.wechatutil;

public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";

}
