/*
 * Downloads a fixed list of image URLs through the shared ImageService and blocks the caller until
 * each URL has answered or a timeout passes. One entry point gathers the decoded images as a list
 * of drawables. The other gathers them as TitleTagBean entries keyed by URL. Each starts one task
 * per URL, whose callback decodes the bytes under a lock on the helper and counts down that entry
 * point's latch. A separate static helper writes bytes to a file.
 */
package com.alibaba.wireless.livecore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 直播间drawable下载任务helper
 */
public class DrawableDownloadHelper {

    /**
     * 图片下载服务
     */
    private final ImageService mImageService = ServiceManager.get(ImageService.class);

    /**
     * 图片下载线程计数
     */
    private final CountDownLatch drawableDownloadLatch;

    /**
     * 下载成功的图片drawable
     */
    private List<Drawable> drawables;

    /**
     * titleTag下载计数器
     */
    private final CountDownLatch titleTagBeanDownloadLatch;

    /**
     * 下载成功的titleTag
     */
    private Map<String, TitleTagBean> titleTagBeans;

    private final List<String> urls;

    private final Context context;

    /**
     * 直播间封面图下载Helper
     *
     * @param context 上下文
     * @param urls    图片url列表
     */
    public DrawableDownloadHelper(Context context, List<String> urls) {
        // Each latch is sized to the URL count and never reset. A repeat call of the same method
        // on this instance therefore does not wait for its new downloads, and an empty list
        // returns at once with no results.
        this.drawableDownloadLatch = new CountDownLatch(urls.size());
        this.titleTagBeanDownloadLatch = new CountDownLatch(urls.size());
        this.urls = urls;
        this.context = context;
    }


    /**
     * 直播间封面图同步批量下载
     *
     * @return 返回下载成功的图片
     */
    public List<Drawable> syncBatchDownload() {
        // Drawables are added in the order responses arrive, not in URL order.
        drawables = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            // run() is called on the current thread, but it only starts an asynchronous download,
            // so the loop does not block.
            new ImageDownloadTask(urls.get(i), this).run();
        }

        try {
            // Waits at most 10 seconds; on timeout the list holds only what arrived so far, and
            // late callbacks do not reach the copy that is returned.
            drawableDownloadLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The callbacks lock the same object, because helper is this instance, so the copy cannot
        // interleave with an add.
        synchronized (this) {
            return new ArrayList<>(drawables);
        }
    }

    public Map<String, TitleTagBean> syncBatchDownloadTitleTagBean() {
        // A concurrent map is used because callbacks put entries from their own threads. A URL
        // listed twice leaves a single entry.
        titleTagBeans = new ConcurrentHashMap<>(2);
        for (int i = 0; i < urls.size(); i++) {
            new TitleTagDownloadTask(urls.get(i), this).run();
        }

        try {
            titleTagBeanDownloadLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The live map is returned, so callbacks arriving after the 3-second timeout can still add
        // entries to it.
        return titleTagBeans;
    }

    /**
     * 将 bytes 数据写入文件
     *
     * @param bytes 字节流数据
     * @return 写入文件的File对象
     */
    public static File getFileFromBytes(byte[] bytes, String path) {
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        File file = null;
        // On any failure null is returned instead of an empty or partial file.
        try {
            file = new File(path);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closing the buffered stream flushes it and closes fstream. The second close then
            // does nothing and only matters when the buffer was never created.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    private class ImageDownloadTask implements Runnable {
        private final String url;
        private final DrawableDownloadHelper helper;

        public ImageDownloadTask(String url, DrawableDownloadHelper helper) {
            this.url = url;
            this.helper = helper;
        }

        @Override
        public void run() {
            mImageService.asynDownloadImageData(this.url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    if (bytes != null && bytes.length > 0) {
                        synchronized (helper) {
                            // Undecodable bytes yield no bitmap and add no drawable.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(
                                        context.getResources(), bitmap);
                                drawables.add(drawable);
                            }
                        }
                    }
                    // Every response counts down, including failed, empty or undecodable ones, so
                    // the wait ends once each URL has answered once.
                    drawableDownloadLatch.countDown();
                }
            });
        }
    }

    private class TitleTagDownloadTask implements Runnable {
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
                public void onResponse(byte[] bytes, boolean b) {
                    if (bytes != null && bytes.length > 0) {
                        synchronized (helper) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // undecodable data yields no bitmap
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(
                                        context.getResources(), bitmap);
                                // The bean carries the drawable together with the bitmap's pixel
                                // width and height.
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
}
