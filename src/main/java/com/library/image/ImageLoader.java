/*
 * Runs each request on a fixed pool of three worker threads and posts the result back to the main
 * looper. A WeakHashMap records each view's latest request key, and only an answer whose key still
 * matches is shown, so a reused view never gets an older image. Results of URL loads are cached by
 * URL plus transformation class; file loads are neither cached nor transformed. load, loadFile and
 * loadResource each first drop the view's pending request.
 */
package com.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images into ImageViews: downloads (or reads a file) and decodes off the main thread, then
 * shows the result on the main thread unless the view has been given another image meanwhile.
 * Downloaded images are kept in a small memory cache.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The latest request of each view; an older answer for the view is dropped. */
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();
    /**
     * Entries are sized in bytes through getByteCount, so the 8 MiB limit holds about eight
     * 512x512 ARGB_8888 bitmaps of 1 MiB each.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void load(Context context, ImageLoadConfig config) {
        ImageView imageView = config.getImageView();
        String url = config.getUrl();
        ImageTransformation transformation = config.getTransformation();
        // Dropping the pending request first means an answer still in flight for this view is
        // ignored, even when this call is served from the cache or clears the view.
        mRequests.remove(imageView);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        // The key includes the transformation class, so a plain copy and an avatar copy of one URL
        // are cached apart; two instances of the same class share a key.
        String key = transformation == null ? url : url + "#" + transformation.getClass().getName();
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            start(imageView, key, url, null, transformation);
        }
    }

    public void loadFile(Context context, ImageView imageView, File file) {
        mRequests.remove(imageView);
        start(imageView, file.getAbsolutePath(), null, file, null);
    }

    public void loadResource(Context context, ImageView imageView, int resId) {
        mRequests.remove(imageView);
        imageView.setImageResource(resId);
    }

    private void start(final ImageView imageView, final String key, final String url, final File file,
                       final ImageTransformation transformation) {
        // Clearing the view keeps its previous image from showing while the new one loads.
        imageView.setImageDrawable(null);
        mRequests.put(imageView, key);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : download(url);
                if (bitmap != null && transformation != null) {
                    bitmap = transformation.transform(bitmap);
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url != null) {
                            // This runs on the main thread and stores only results of URL loads,
                            // since file loads pass a null url.
                            mCache.put(key, result);
                        }
                        // Only the view's latest request key matches; a failed load with a null
                        // result still clears the entry but leaves the view empty.
                        if (key.equals(mRequests.get(imageView))) {
                            mRequests.remove(imageView);
                            if (result != null) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        // try-with-resources closes the response; a failed status, a network error or a URL that
        // OkHttp rejects yields null instead of an exception.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (IOException | IllegalArgumentException e) {
            Log.w("ImageLoader", "cannot load " + url, e);
            return null;
        }
    }
}
