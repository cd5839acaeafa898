/*
 * Static wrapper over one private SharedPreferences file shared by the whole app. init must run
 * first: every getter and writer uses the stored instance and throws NullPointerException before
 * it is set.
 */
package net.eldazo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局配置存储，所有数据保存在同一个SharedPreferences文件中；使用前须先调用init
 */
public class PreferenceUtil {

	private static final String PREFERENCE_NAME = "bode_preference";

	private static SharedPreferences mPreferences;

	/**
	 * 初始化，在Application中调用
	 * @param context 上下文
	 */
	public static void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	/**
	 * commit writes synchronously and returns whether it succeeded; each call opens its own
	 * editor, so two writes are two separate saves.
	 */
	public static boolean commitString(String key, String value) {
		return mPreferences.edit().putString(key, value).commit();
	}

	public static boolean commitInt(String key, int value) {
		return mPreferences.edit().putInt(key, value).commit();
	}

	public static boolean commitBoolean(String key, boolean value) {
		return mPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 清除所有保存的数据
	 */
	public static boolean removeAll() {
		return mPreferences.edit().clear().commit();
	}

}
