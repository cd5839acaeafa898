/*
 * Uploads one file, with optional form fields, as a multipart/form-data POST on a new thread per
 * call. Progress and the result are posted through one main-looper Handler. The listener therefore
 * sees initUpload, then onUploadProcess after each chunk, then onUploadDone, all on the main
 * thread and in that order.
 */
package net.eldazo.amwy.tool.connect;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：在工作线程中以multipart方式提交，结果在主线程回调
 */
public class UploadUtil {

    private static UploadUtil mUploadUtil;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private OnUploadProcessListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static UploadUtil getInstance() {
        if (mUploadUtil == null)
            mUploadUtil = new UploadUtil();
        return mUploadUtil;
    }

    private UploadUtil() {
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mListener = listener;
    }

    /**
     * 上传文件
     *
     * @param file    文件
     * @param fileKey 文件字段名
     * @param url     地址
     * @param params  其他表单字段
     */
    public void uploadFile(final File file, final String fileKey, final String url, final Map<String, String> params) {
        // Captured now, so this upload reports to the listener set at call time even if another is
        // set before it finishes.
        final OnUploadProcessListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                int code;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // A random UUID as the boundary makes it unlikely to occur inside the field
                    // values or the file bytes.
                    String boundary = UUID.randomUUID().toString();
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    // initUpload gets the file length before the body is opened, so a failure
                    // after this point still follows it with onUploadDone(-1, ...).
                    post(listener, file.length(), true);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    if (params != null) {
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            // Each field part is a boundary line, a disposition header, a blank
                            // line, the value and a line end, all sent as UTF-8 bytes.
                            out.write((PREFIX + boundary + LINE_END
                                    + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END
                                    + param.getValue() + LINE_END).getBytes("UTF-8"));
                        }
                    }
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int length, size = 0;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        size += length;
                        // size is the running total; e.g. a 20000-byte file read in full buffers
                        // reports 8192, 16384 and 20000.
                        post(listener, size, false);
                    }
                    in.close();
                    // The closing delimiter is the boundary with a trailing "--", and the leading
                    // line end finishes the file bytes.
                    out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    code = conn.getResponseCode();
                    // For status 400 and above the error stream is read, and it may be null; the
                    // body is then empty and only the code shows the failure.
                    InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (body != null && (length = body.read(buffer)) != -1)
                        bytes.write(buffer, 0, length);
                    result = bytes.toString("UTF-8");
                    conn.disconnect();
                } catch (IOException e) {
                    // Any IOException, including one from connecting, reports code -1 and "Error:
                    // " followed by the exception message.
                    code = -1;
                    result = "Error: " + e.getMessage();
                }
                final int responseCode = code;
                final String message = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onUploadDone(responseCode, message);
                    }
                });
            }
        }).start();
    }

    private void post(final OnUploadProcessListener listener, final long size, final boolean init) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener the posted task does nothing, but the upload itself still runs.
                if (listener == null)
                    return;
                if (init)
                    listener.initUpload((int) size);
                else
                    listener.onUploadProcess((int) size);
            }
        });
    }

    /**
     * 上传过程回调
     */
    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }
}
