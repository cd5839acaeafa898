/*
 * Static helpers for local files: turning an image Uri into a file system path, and emptying a
 * directory of its plain files.
 */
package net.eldazo.amwy.tool.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AmwyFileUtil {

    /**
     * 图片Uri转文件路径：content://通过ContentResolver查询DATA列，file://直接取路径
     *
     * @param uri     图片Uri
     * @param context 上下文
     * @return 文件路径，无法获取时返回null
     */
    public static String picUriToFilePath(Uri uri, Context context) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
            return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst())
                        path = cursor.getString(index);
                } finally {
                    cursor.close();
                }
            }
            return path;
        }
        // Any other scheme, for example http, gives null.
        return null;
    }

    /**
     * 删除目录下的文件(只删除文件，不处理子目录)
     *
     * @param directory 目录
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles gives null when the directory cannot be listed.
            if (files == null)
                return;
            for (File file : files) {
                // Subdirectories are skipped and keep their contents.
                if (file.isFile())
                    file.delete();
            }
        }
    }
}
