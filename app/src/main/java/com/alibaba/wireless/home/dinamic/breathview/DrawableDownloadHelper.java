/*
 * Downloads a fixed list of image URLs through the located ImageService and blocks the caller
 * until each response arrives or a timeout passes. syncBatchDownload turns the responses into
 * drawables in a shared list and waits up to 10 seconds. syncBatchDownloadTitleTagBean keeps each
 * drawable with its pixel size in a map keyed by URL and waits up to 3 seconds. Every callback
 * counts down its own latch whether or not data came, and writes only while holding the helper's
 * monitor. A static method writes bytes to a file path.
 */
package com.alibaba.wireless.home.dinamic.breathview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import service.ServiceLocator;

/**
 * Helper class for use with drawables.
 */
public class DrawableDownloadHelper {

    private final ImageService mImageService;
    /**
     * Both latches start at urls.size() and are built only here, so once one reaches zero, later
     * waits on it return at once. An empty URL list never waits.
     */
    private final CountDownLatch drawableDownloadLatch;
    private final CountDownLatch titleTagBeanDownloadLatch;
    private final List<String> urls;

    // 用于存iconUrl下载的图片
    private List<Drawable> drawables;
    // 用于存titleUrl下载的图片及其宽高
    private Map<String, TitleTagBean> titleTagBeans;

    private final Context context;

    public DrawableDownloadHelper(Context context, List<String> urls) {
        mImageService = ServiceLocator.get(ImageService.class);
        drawableDownloadLatch = new CountDownLatch(urls.size());
        titleTagBeanDownloadLatch = new CountDownLatch(urls.size());
        this.urls = urls;
        this.context = context;
    }

    /**
     * An empty or null response adds nothing but still counts down, so the batch call is not held
     * until its timeout. The lock is the same helper monitor that syncBatchDownload holds while
     * copying the list.
     */
    public class ImageDownloadTask implements Runnable {

        private final String url;
        private final DrawableDownloadHelper helper;

        public ImageDownloadTask(String url, DrawableDownloadHelper helper) {

            this.url = url;
            this.helper = helper;

        }

        @Override
        public void run() {

            mImageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] imageData, boolean isCache) {
                    if (imageData != null && imageData.length > 0) {
                        synchronized (helper) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            drawables.add(drawable);
                        }
                    }
                    drawableDownloadLatch.countDown();

                }
            });
        }

    }

    /**
     * Unlike ImageDownloadTask, skips bytes that fail to decode into a bitmap. It writes into the
     * map created by syncBatchDownloadTitleTagBean, so it only works after that call. A repeated
     * URL overwrites its earlier entry.
     */
    public class TitleTagDownloadTask implements Runnable {

        private final String url;

        private final DrawableDownloadHelper helper;

        public TitleTagDownloadTask(String url, DrawableDownloadHelper helper) {
            this.url = url;
            this.helper = helper;
        }

        @Override
        public void run() {
            mImageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] imageData, boolean isCache) {
                    if (imageData != null && imageData.length > 0) {
                        synchronized (helper) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                TitleTagBean titleTagBean = new TitleTagBean(drawable, bitmap.getWidth(), bitmap.getHeight());
                                titleTagBeans.put(url, titleTagBean);
                            }
                        }
                    }
                    titleTagBeanDownloadLatch.countDown();
                }
            });

        }
    }

    /**
     * The list must exist before the tasks run, since the callbacks append to it. Each run() is
     * called directly on this thread.
     */
    public List<Drawable> syncBatchDownload() {
        drawables = new ArrayList<>();
        for (int i = 0; i < urls.size(); ++i) {
            new ImageDownloadTask(urls.get(i), this).run();
        }
        try {
            // The await result is ignored. On timeout, whatever has arrived is returned, and an
            // interrupt is only printed.
            drawableDownloadLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            // This copy is taken under the lock, so responses that land after the timeout cannot
            // change the caller's list.
            return new ArrayList<>(drawables);
        }
    }

    public Map<String, TitleTagBean> syncBatchDownloadTitleTagBean() {
        titleTagBeans = new ConcurrentHashMap<>(2);
        for (int i = 0; i < urls.size(); ++i) {
            new TitleTagDownloadTask(urls.get(i), this).run();
        }
        try {
            titleTagBeanDownloadLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This returns the live map, not a copy, so late responses may still appear in it after
        // the method returns.
        return titleTagBeans;
    }

    /**
     * @return output file
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        // Returns the File even when writing failed. It stays null only if constructing the File
        // threw, as it does for a null path.
        File file = null;
        OutputStream out = null;
        FileOutputStream fstream = null;
        try {
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            out = new BufferedOutputStream(fstream);
            out.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it and closes the file stream. The second close
            // covers a failure that happens before the wrapper was built.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return file;
    }

}
