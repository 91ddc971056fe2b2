/*
 * Shows network images in ImageViews through one lazily built ImageLoad, serving cached bitmaps at
 * once and starting at most one download per URL at a time. Each view's latest URL is kept in
 * imageViews. When a download finishes, the listener hands the bitmap only to the views still
 * waiting for that URL.
 */
package com.example.yashang;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class InternetUtil {

    // 图片加载用ImageLoad：内存缓存 + 网络下载（HttpURLConnection）
    private static ImageLoad imageLoad;
    // 每个ImageView最后要显示的地址，复用的行不会显示迟到的旧图片
    private static WeakHashMap<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
    // 正在下载的地址
    private static HashSet<String> loading = new HashSet<String>();

    /**
     * 把网络图片显示到ImageView上
     *
     * @param key 图片名（商品缩略图、广告图等），地址已包含它
     */
    public static void getIamge(Context context, String key, ImageView iv, String url) {
        if (imageLoad == null) {
            // Built on the application context because the loader lives in a static field.
            imageLoad = new ImageLoad(context.getApplicationContext());
            imageLoad.setImageLoadListener(new ImageLoad.ImageLoadListener() {
                @Override
                public void imageLoadOk(String url, Bitmap bitmap) {
                    loading.remove(url);
                    // A failed download has already been dropped from loading, so the next call
                    // for that URL tries again.
                    if (bitmap == null) {
                        return;
                    }
                    for (Map.Entry<ImageView, String> entry : imageViews.entrySet()) {
                        if (url.equals(entry.getValue())) {
                            entry.getKey().setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }
        // Recorded before the cache check, so a view reused for another URL stops accepting the
        // older download.
        imageViews.put(iv, url);
        Bitmap bitmap = imageLoad.getBitmapFromLruCache(url);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else if (loading.add(url)) {
            imageLoad.startImageAsyncTask(url);
        }
    }
}
