// A small stand-in for the xUtils 2 class BitmapUtils, written for this app.
// display() shows the loading image, fetches the picture on a worker thread and
// shows the decoded bitmap on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;

public class BitmapUtils {

    private int loadingImage;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public void display(final ImageView view, final String uri) {
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = HttpUtils.open(uri, 15000);
                    if (conn.getResponseCode() / 100 != 2) {
                        conn.disconnect();
                        return;
                    }
                    byte[] data = HttpUtils.readAll(conn.getInputStream());
                    conn.disconnect();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        HttpUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // 加载失败时保留加载图
                }
            }
        }).start();
    }
}
