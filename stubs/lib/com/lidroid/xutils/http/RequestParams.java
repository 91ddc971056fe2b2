// A small stand-in for the xUtils 2 class RequestParams, written for this app.
// Body parameters go out as application/x-www-form-urlencoded; once a File is added,
// the whole body is multipart/form-data.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[] { name, file });
    }

    // Called by HttpUtils: sets the content type and writes the body.
    public void writeBody(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (fileParams.isEmpty()) {
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + charset);
            StringBuilder sb = new StringBuilder();
            for (String[] p : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], charset));
                if (p[1] != null) {
                    sb.append('=').append(URLEncoder.encode(p[1], charset));
                }
            }
            body.write(sb.toString().getBytes(charset));
        } else {
            String boundary = "----xutils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] p : bodyParams) {
                part(body, boundary, "name=\"" + p[0] + "\"", "text/plain; charset=" + charset);
                body.write((p[1] == null ? "" : p[1]).getBytes(charset));
                body.write("\r\n".getBytes(charset));
            }
            for (Object[] f : fileParams) {
                File file = (File) f[1];
                part(body, boundary, "name=\"" + f[0] + "\"; filename=\"" + file.getName() + "\"",
                        "application/octet-stream");
                body.write(Files.readAllBytes(file.toPath()));
                body.write("\r\n".getBytes(charset));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(charset));
        }
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
    }

    private void part(ByteArrayOutputStream body, String boundary, String disposition,
            String type) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(charset));
    }
}
