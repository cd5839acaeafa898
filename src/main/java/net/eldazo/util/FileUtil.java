/*
 * Storage helpers: whether external storage is mounted, and a cache directory that falls back from
 * the external app cache to the internal one when the first is null.
 */
package net.eldazo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * 外部存储(SD卡)是否已挂载
	 * @return 已挂载返回true
	 */
	public static boolean isExistSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片缓存目录：优先使用外部存储的应用缓存目录，不可用时使用内部缓存目录
	 * @param context 上下文
	 * @return 缓存目录
	 */
	public static File imageCacheFile(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null)
			dir = context.getCacheDir();
		return dir;
	}

}
