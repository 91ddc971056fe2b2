/*
 * Loads bitmaps by URL through a layered lookup. getBitmap first tries the in-memory LRU cache,
 * then a JPEG copy in the app cache directory. If neither has the image, it starts a background
 * download and returns null. The download stores any decoded image in both caches and then hands
 * the result, or null on failure, to the registered listener on the UI thread, so set a listener
 * before calling getBitmap. The static soft-reference map is not consulted by getBitmap.
 */
package com.example.yashang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageLoad {

    /**
     * Static, so all instances share these soft references; the garbage collector may clear them
     * under memory pressure, after which the lookup returns null.
     */
    public static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<>();//建立集合缓存图片

    private Context context;//声明上下文对象

    protected ImageLoadListener listener;//图片加载完成监听

    public interface ImageLoadListener {
        void imageLoadOk(String url, Bitmap bitmap);
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    //建立内存缓存
    public LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (getRAMMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are weighed in bytes, matching the byte-based capacity of one eighth of the
            // maximum heap. A 64 MB heap gives an 8 MB cache, and a 200-row bitmap with 400 bytes
            // per row counts as 80,000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public ImageLoad(Context context) {
        this.context = context;
    }

    //获取内存大小
    public long getRAMMemory() {
        Log.e("RAM", Runtime.getRuntime().maxMemory() + "**");
        return Runtime.getRuntime().maxMemory();
    }

    //保存到内存缓存
    public void saveBitmapUseLruCache(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
    }

    //获取内存图片
    public Bitmap getBitmapFromLruCache(String url) {
        return lruCache.get(url);
    }

    //建立软引用缓存
    public void setCacheBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap);
            imageCache.put(url, sr);
        }
    }

    //从软引用缓存中获取数据
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;
        if (imageCache.containsKey(url)) {
            SoftReference<Bitmap> soft = imageCache.get(url);
            if (soft.get() != null) {
                bitmap = soft.get();
            }
        }
        return bitmap;

    }

    //缓存本地
    public void setLocalCacheBitmap(String url, Bitmap bitmap) {
        // 文件名取整个地址，同一目录下的不同图片各存各的
        final String name = Uri.encode(url);
        Log.e("\ufffd\u013c\ufffd\ufffd\ufffd", name);
        File dir = context.getCacheDir();//小图片缓存在这里
        if (!dir.exists()) {//如果目录不存在
            dir.mkdir();//创建目录
        }
        File file = new File(dir, name + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //从本地缓存读取本地图片
    public Bitmap getLocalCacheBitmap(String url) {
        Bitmap bitmap = null;
        // The name must be built exactly as setLocalCacheBitmap builds it, or cached files are
        // never matched.
        String name = Uri.encode(url) + ".jpg";
        File dir = context.getCacheDir();
        File desFile = null;
        // Looks for an exact name match in the listing; if there is none, desFile stays null and
        // the method returns null.
        for (File file : dir.listFiles()) {
            if (file.getName().equals(name)) {
                desFile = file;
                break;
            }
        }
        if (desFile != null) {
            bitmap = BitmapFactory.decodeFile(desFile.getAbsolutePath());
        }
        return bitmap;
    }

    /******网络加载图片********/
    //开启异步任务
    public void startImageAsyncTask(String url) {
        ImageAsyncTask imageAsyncTask = new ImageAsyncTask();
        imageAsyncTask.execute(url);
    }

    //获取图片
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = getBitmapFromLruCache(url);
        if (bitmap == null) {
            // A file hit is returned without being added to the LRU cache, so each later call
            // decodes the file again.
            bitmap = getLocalCacheBitmap(url);
            if (bitmap == null) {
                // The download's bitmap arrives later through the listener; calling again before
                // it finishes starts another download for the same URL.
                startImageAsyncTask(url);
            }
        }
        return bitmap;
    }

    class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        String url;

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            Bitmap bitmap = null;
            HttpURLConnection con = null;
            try {
                URL httpUrl = new URL(url);
                con = (HttpURLConnection) httpUrl.openConnection();
                // A read that stalls for longer than 5000 ms throws an IOException subclass, which
                // is caught below and gives a null result.
                con.setReadTimeout(5000);
                con.connect();
                InputStream stream = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(stream);
                // 响应不是图片时不写入缓存
                if (bitmap != null) {
                    saveBitmapUseLruCache(url, bitmap);
                    setLocalCacheBitmap(url, bitmap);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 成功或失败都断开连接，释放流和套接字
                if (con != null) {
                    con.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread with the url saved in doInBackground, so one listener can tell
            // apart results for different addresses.
            listener.imageLoadOk(url, result);
        }
    }
}
