/*
 * String checks: emptiness, and a mobile-number pattern that usernames reuse.
 */
package net.eldazo.util;

import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 手机号：1开头的11位数字
	 */
	private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * 字符串是否为null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 字符串是否非空
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 是否为手机号码(1开头的11位数字)
	 */
	public static boolean isMobilePhone(String str) {
		return str != null && MOBILE_PHONE.matcher(str).matches();
	}

	/**
	 * 用户名是否合法，用户名即手机号码
	 */
	public static boolean isUsername(String str) {
		return isMobilePhone(str);
	}

}
