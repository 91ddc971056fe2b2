/*
 * Sends one file plus text fields as a multipart/form-data POST on a new thread, and reports
 * progress and the response on the main thread. uploadFile writes each field part, then the file
 * part in 4096-byte chunks, then the closing boundary, and finally reads the response body.
 * postInit, postProcess and postDone wrap each listener call in a Runnable on a main-looper
 * Handler. getInstance returns one shared instance, and its listener must be set before uploadFile
 * because it is captured when the call starts.
 */
package com.example.yashang;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：multipart/form-data 的 POST，在子线程里发送，回调回到主线程
 */
public class UploadUtil {

    /**
     * Multipart lines end with CR LF.
     */
    private static final String CRLF = "\r\n";

    private static UploadUtil uploadUtil;

    private OnUploadProcessListener onUploadProcessListener;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static interface OnUploadProcessListener {
        /** 上传完成，message是服务器返回的内容 */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 要上传的文件大小 */
        void initUpload(int fileSize);
    }

    private UploadUtil() {
    }

    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * @param filePath   本地文件路径
     * @param fileKey    表单里文件的字段名
     * @param requestURL 上传地址
     * @param param      其他表单字段
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> param) {
        // Captured now, so a listener set later does not affect an upload that has already
        // started.
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null path is reported like any other I/O failure: through the catch, as
                    // onUploadDone with code -1.
                    if (filePath == null) throw new FileNotFoundException("no file chosen");
                    File file = new File(filePath);
                    // A random UUID makes it unlikely that the boundary appears inside the field
                    // values or the file bytes.
                    String boundary = UUID.randomUUID().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // 普通字段
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        out.write(("--" + boundary + CRLF
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF + CRLF
                                + entry.getValue() + CRLF).getBytes("UTF-8"));
                    }
                    // 文件
                    out.write(("--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + CRLF
                            + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
                    // initUpload is posted with the file length cast to int, before any file bytes
                    // are written.
                    postInit(listener, (int) file.length());
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int len;
                    int uploadSize = 0;
                    // uploadSize is the running total after each chunk. For example, a 10000-byte
                    // file posts progress 4096, 8192 and then 10000, one post per chunk.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        uploadSize += len;
                        postProcess(listener, uploadSize);
                    }
                    in.close();
                    // The leading CRLF ends the file bytes; the closing boundary ends with two
                    // dashes.
                    out.write((CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    // 服务器返回的内容
                    int code = conn.getResponseCode();
                    // For codes of 400 and above the body comes from the error stream. If that
                    // stream is null, the message is empty.
                    InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (is != null) {
                        while ((len = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        is.close();
                    }
                    conn.disconnect();
                    postDone(listener, code, bos.toString("UTF-8"));
                } catch (IOException e) {
                    postDone(listener, -1, e.toString());
                }
            }
        }).start();
    }

    /**
     * The three post methods take the listener as a parameter rather than reading the field, so
     * all callbacks of one upload go to the same listener.
     */
    private void postInit(final OnUploadProcessListener listener, final int fileSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.initUpload(fileSize);
            }
        });
    }

    private void postProcess(final OnUploadProcessListener listener, final int uploadSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadProcess(uploadSize);
            }
        });
    }

    private void postDone(final OnUploadProcessListener listener, final int responseCode, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadDone(responseCode, message);
            }
        });
    }
}
