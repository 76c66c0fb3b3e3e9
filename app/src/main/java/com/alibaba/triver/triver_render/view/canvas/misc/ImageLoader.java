/*
 * Loads canvas images by path, alone or in batches, and delivers results through callbacks.
 * batchLoadImage fans each path out to loadImage, which either answers from ImageLocalCache when
 * caching is enabled or fetches http, https and data paths with Phenix. Fetched and rejected
 * results are moved to the schedule handler's looper thread before the caller sees them. When
 * every path has reported, the batch results are stored in ImageLocalCache under the group and
 * handed to the batch callback. The Page is held only through a WeakReference.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    /**
     * Paths starting with this prefix are never fetched, even though they are https; loadImage
     * reports them as failed.
     */
    private final String TINY_RESOURCE = "https://resource";
    private WeakReference<Page> h5PageRef;
    private Handler scheduleHandler;
    private String traceAppId;
    private String traceDomId;
    private boolean enableCache;

    public ImageLoader() {
        // Without a handler, callbacks are delivered on the main thread's looper.
        init(null, new Handler(Looper.getMainLooper()));
    }

    public ImageLoader(WeakReference<Page> h5PageRef, Handler handler) {
        init(h5PageRef, handler);
    }

    private void init(WeakReference<Page> h5PageRef, Handler handler) {
        if (null != h5PageRef) {
            setH5Page(h5PageRef);
        }
        scheduleHandler = handler;
    }

    public Page getH5Page() {
        // Returns null when no reference was set or the Page has been collected.
        return (null == h5PageRef || null == h5PageRef.get()) ? null : h5PageRef.get();
    }

    public void setupTrace(String appId, String domId) {
        traceAppId = appId;
        traceDomId = domId;
    }

    public void setEnableCache(boolean enable) {
        this.enableCache = enable;
    }

    public void setH5Page(WeakReference<Page> ref) {
        h5PageRef = ref;
    }

    public ImageCacheData getLocal(String group, Object key) {
        return ImageLocalCache.getInstance().get(group, key);
    }

    private void scheduleRunCallback(final Runnable r) {
        // Posts when called off the handler's looper, including from a thread with no looper, so
        // the callback runs on that looper's thread; on that thread it runs inline and
        // synchronously.
        if (scheduleHandler.getLooper() != Looper.myLooper()) {
            //do callback on the schedule handler's thread
            scheduleHandler.post(r);
        } else {
            r.run();
        }
    }

    public interface ImageBatchLoadCallback {
        void onLoadComplete(List<ImageLoadResult> resultList);
    }

    public interface ImageLoadCallback {
        void onLoadComplete(boolean success, ImageLoadResult data, String key);
    }

    /**
     * Calls back once, after every image in the list has finished loading; a failed or skipped
     * path stays in the results with no bitmap, and an empty list never fires.
     */
    public void batchLoadImage(final String group, final List<String> images, final ImageBatchLoadCallback callback) {
        final List<ImageLoadResult> imageLoadResults = new ArrayList<>();
        final List<String> toLoadImages = new ArrayList<>();
        // Working copy of pending paths; each finished load removes one matching entry, so
        // duplicate paths each need their own completion.
        toLoadImages.addAll(images);
        final Runnable finalCb = new Runnable() {
            @Override
            public void run() {
                // The pool store runs whether or not cache lookup is enabled.
                ImageLocalCache.getInstance().put(group,imageLoadResults);//store local memory
                callback.onLoadComplete(imageLoadResults);
            }
        };
        ImageLoadCallback cb = new ImageLoadCallback() {
            @Override
            public void onLoadComplete(boolean success, ImageLoadResult data, String key) {
                // A failed load is kept without a bitmap and still counts as finished.
                imageLoadResults.add(data);
                checkImagesLoadFinished(key, toLoadImages, finalCb);
            }
        };

        for (int i = 0; i < images.size(); i++) {
            loadImage(group, images.get(i), cb);
        }
    }

    /**
     * Removes only the first occurrence of the key, so for the list a, b, a the batch finishes
     * after three completions; the removal that empties the list triggers the final callback.
     */
    private void checkImagesLoadFinished(String imageKey, List<String> unfinishedImages, Runnable finalCb) {
        unfinishedImages.remove(imageKey);
        if (unfinishedImages.size() <= 0) {
            finalCb.run();
        }
    }

    private void loadImage(final String group, final String path, final ImageLoadCallback callback) {
        // For logging only: data URIs longer than 50 characters are cut to their first 50, other
        // paths are logged whole, and an empty path logs as an empty string.
        String logStr = "";
        if (!TextUtils.isEmpty(path)) {
            int maxSize = 50;
            if (path.startsWith("data:") && path.length() > maxSize) {
                logStr = path.substring(0, maxSize);
            } else {
                logStr = path;
            }
        }
        LogUtils.i("NCanvas", "loadImage: " + logStr);

        //cache hit
        ImageCacheData cacheData = null;
        // With caching off, as TinyImageLoaderPlugin sets it, every path goes to the fetch branch.
        if (enableCache) {
            cacheData = getLocal(group, path);
        }
        if (null != cacheData) {
            LogUtils.i("NCanvas", "loadImage cachehit: " + logStr);
            // A cache hit calls back right away on the calling thread, without going through the
            // schedule handler.
            callback.onLoadComplete(true, new ImageLoadResult(path, cacheData), path);
        } else {
            // Wraps the caller's callback so fetched and rejected results run on the schedule
            // handler's looper.
            ImageLoadCallback wrap = new ImageLoadCallback() {
                @Override
                public void onLoadComplete(final boolean success, final ImageLoadResult loadResult, final String key) {
                    scheduleRunCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {//执行传进来的回调
                                LogUtils.i("NCanvas", "load image fail");
                            }
                            callback.onLoadComplete(success, loadResult, key);
                        }
                    });
                }
            };

            // Only http, https or data paths outside the resource prefix are fetched; any other
            // path reports a failed load.
            if ((path.indexOf("http://") == 0 || path.indexOf("https://") == 0 || path.indexOf("data:") == 0) && (path.indexOf(TINY_RESOURCE) != 0)) {
                //网络资源统一封装cdn
                loadImageFromCDN(path, wrap);
            } else {
                // Rejected paths still complete through the wrapper, so a batch counts them and
                // reports them without a bitmap.
                wrap.onLoadComplete(false, new ImageLoadResult(path, (Bitmap) null), path);
            }
        }
    }

    private void loadImageFromCDN(final String path, final ImageLoadCallback callback) {
        Phenix.instance().load(path)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // Intermediate events and events without a drawable are ignored; only a
                        // final event with a drawable calls back.
                        if (null != event.getDrawable() && !event.isIntermediate()) {
                            Bitmap bmp = event.getDrawable().getBitmap();
                            ImageLoadResult result = new ImageLoadResult(path, bmp);
                            callback.onLoadComplete(true, result, path);
                        }
                        return false;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        // Failure reports a result with a null bitmap, so width and height stay 0
                        // and id stays -1.
                        callback.onLoadComplete(false, new ImageLoadResult(path, (Bitmap) null), path);
                        return false;
                    }
                })
                .fetch();
    }
}//class ImageLoader
