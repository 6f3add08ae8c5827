/*
 * Loads images off the main thread. loadImage queues a task on a shared three-thread daemon pool;
 * the task waits while the loader is locked, downloads a URL starting with "http" or decodes any
 * other non-empty string as a file path, caches a non-null bitmap under its URL, and posts the
 * result, null for a null or empty URL, to the main looper for ImageCallback. The pool is static
 * and shared by every instance, while each instance has its own cache and lock. loadImage never
 * reads the cache, so a repeated call loads the image again.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载图片：在后台线程下载网络图片（或读本地文件），放入内存缓存，再在主线程回调ImageCallback。
 * 图片由回调设置到视图上。lock()后暂停下载，unlock()后继续（列表滚动时使用）。
 */
public class ImageLoader {

    /** 后台下载线程（守护线程，不阻止进程退出） */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** 内存缓存：图片地址 -> 图片，最多占可用内存的八分之一，超出时丢掉最久未用的图片 */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        // Entries are sized in bytes to match the byte limit. For example, a 256 MB heap gives a
        // 32 MB cache.
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Object mLock = new Object();
    private boolean isLocked = false;

    public ImageLoader(Context context) {
    }

    /**
     * 从缓存取图片，没有则返回null
     */
    public Bitmap getBitmapFromCache(String imageUrl) {
        return imageUrl != null ? mCache.get(imageUrl) : null;
    }

    /**
     * 异步加载图片，完成后在主线程回调；加载失败时回调的bitmap为null
     */
    public void loadImage(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is checked once, before loading, so a task already past this point
                // keeps loading after lock(). Waiting tasks hold pool threads, so three of them
                // stall all queued tasks of every instance until unlock().
                waitIfLocked();
                Bitmap bitmap = null;
                if (imageUrl != null && !"".equals(imageUrl)) {
                    if (imageUrl.startsWith("http")) {
                        bitmap = ImageUtils.loadBitmap(imageUrl);
                    } else {
                        bitmap = BitmapFactory.decodeFile(imageUrl);
                    }
                }
                if (bitmap != null) {
                    // bitmap is non-null only when imageUrl was non-empty, so the cache key is
                    // never null.
                    mCache.put(imageUrl, bitmap);
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoad(result, imageView, imageUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * 暂停下载
     */
    public void lock() {
        synchronized (mLock) {
            isLocked = true;
        }
    }

    /**
     * 继续下载
     */
    public void unlock() {
        synchronized (mLock) {
            isLocked = false;
            mLock.notifyAll();
        }
    }

    private void waitIfLocked() {
        synchronized (mLock) {
            while (isLocked) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * 图片加载完成的回调
     */
    public interface ImageCallback {
        public void onImageLoad(Bitmap bitmap, ImageView imageView, String imageUrl);
    }
}
