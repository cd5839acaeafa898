/*
 * Reads an image from a file path or a content Uri into memory. It decodes the image downsampled
 * by a power of two so the long side comes to about 1280 pixels, and writes it as a quality-80
 * JPEG to a new file in a "photo" folder under the app cache directory. read loads all the bytes
 * first, so the same array serves both the bounds pass and the real decode. When decoding yields
 * no bitmap, the raw bytes are written to the file unchanged.
 */
package net.eldazo.amwy.tool.photopick;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理：把选中的图片缩小后存为缓存目录中的jpg文件，供上传使用
 */
public class PhotoOperate {

    /**
     * 缩放后图片长边的最大像素
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private Context mContext;

    public PhotoOperate(Context context) {
        mContext = context;
    }

    /**
     * 缩放图片
     *
     * @param uri 图片地址（file://或content://）
     * @return 缩放后的jpg文件；无法解码时为原图的副本
     */
    public File scal(Uri uri) throws IOException {
        byte[] data = read(uri);

        // 先只读尺寸，按2的幂取采样率，使长边不超过MAX_SIDE
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Example: for a 4000x3000 image, 4000/1 and 4000/2 are both over 1280 but 4000/4=1000 is
        // not, so sample is 4. If the bounds cannot be read, outWidth and outHeight are -1 and
        // sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        File dir = new File(mContext.getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        // createTempFile picks a new unique name on each call, so earlier outputs are not
        // overwritten.
        File outputFile = File.createTempFile("photo", ".jpg", dir);
        OutputStream out = new FileOutputStream(outputFile);
        try {
            if (bitmap == null) {
                out.write(data);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                bitmap.recycle();
            }
        } finally {
            out.close();
        }
        return outputFile;
    }

    private byte[] read(Uri uri) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = mContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("无法打开 " + uri);
            }
        }
        // The whole stream is copied into memory in 8 KB chunks, and the stream is closed in
        // finally even when reading throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
