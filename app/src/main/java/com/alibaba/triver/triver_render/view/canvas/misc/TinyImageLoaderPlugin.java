/*
 * Serves image loads that the native canvas requests through the ImageLoaderPlugin hook. Each
 * request is moved to a background IO thread, checked against its canvas session, then fetched as
 * a one-item batch through an ImageLoader whose cache lookup is off, with the canvas session id as
 * the pool group. The decoded bitmap is turned into a red-blue swapped int array and passed, with
 * its size, to the inherited triggerLoadImageCallback.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.misc.CanvasSession;
import com.taobao.gcanvas.misc.CanvasSessionManager;
import com.taobao.gcanvas.plugin.ImageLoaderPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TinyImageLoaderPlugin extends ImageLoaderPlugin {

    /**
     * Built with the default constructor, so batch results come back on the main looper's thread.
     */
    private ImageLoader imageLoader = new ImageLoader();//store cache in memory

    public TinyImageLoaderPlugin() {
        //disable local cache lookup
        imageLoader.setEnableCache(false);
    }

    @Override
    public void loadImage(final String canvasSessionId, final long nativeHandle, final String url) {
        CanvasUtil.executeInBgIOThread(new Runnable() {
            @Override
            public void run() {
                innerLoadImage(canvasSessionId, nativeHandle, url);
            }
        });
    }

    private void innerLoadImage(final String canvasSessionId, final long nativeHandle, final String url) {
        // An empty session id or URL fails before any session lookup.
        if (TextUtils.isEmpty(canvasSessionId) || TextUtils.isEmpty(url)) {
            LogUtils.w("NCanvas", "TinyImageLoaderPlugin loadImage fail: canvasSessionId is null");
            onLoadImageFail(nativeHandle, url, "invalid param");
            return;
        }

        CanvasSession cs = CanvasSessionManager.getInstance().getCanvasSession(canvasSessionId);
        if (null == cs) {
            onLoadImageFail(nativeHandle, url, "invalid canvas session:" + canvasSessionId);
            return;
        }

        Map<String, Object> sessionData = cs.getSessionData();

        // The session must carry a non-null h5Page entry; its value is not used further here.
        if (null == sessionData || null == sessionData.get("h5Page")) {
            onLoadImageFail(nativeHandle, url, "invalid canvas session params(h5page)");
            return;
        }

        List<String> urls = new ArrayList<String>();
        urls.add(url);

        //load cache and trigger callback finally
        imageLoader.batchLoadImage(canvasSessionId, urls, new ImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(final List<ImageLoadResult> resultList) {
                LogUtils.w("NCanvas", "TinyImageLoaderPlugin onLoadComplete:" + resultList);
                // Only one URL is requested, so the list holds that one result; a failed load has
                // no bitmap.
                ImageLoadResult result = resultList.get(0);
                if (result.bitmap != null) {
                    parseImageAndCallback(nativeHandle, url, result.bitmap);
                } else {
                    onLoadImageFail(nativeHandle, url, "load fail");
                }
            }//onLoadComplete
        });
    }

    private void parseImageAndCallback(final long handle, final String imagePath, final Bitmap bitmap) {
        try {
            // Sized from the byte count, which equals width times height at four bytes per pixel;
            // a shorter array makes getPixels throw, which is reported as an image parse error.
            final int[] pixels = new int[bitmap.getByteCount() / 4];
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            //swap red and blue channels
            for (int i = 0; i < pixels.length; i++) {
                // Example: 0xFF112233 becomes 0xFF332211, with alpha and green unchanged.
                pixels[i] = Color.argb(Color.alpha(pixels[i]), Color.blue(pixels[i])
                        , Color.green(pixels[i]), Color.red(pixels[i]));
            }

            onLoadImageSuccess(handle, imagePath, pixels, w, h);
        } catch (Exception ex) {
            onLoadImageFail(handle, imagePath, "image parse error");
        }
    }

    private void onLoadImageFail(long nativeHandle, String imagePath, String err) {
        LogUtils.i("NCanvas", "onImageFail: " + imagePath + "," + err);
        // Failures send null pixels, width and height of -1, and the reason text.
        triggerLoadImageCallback(nativeHandle, false, null, -1, -1, err);
    }

    private void onLoadImageSuccess(long nativeHandle, String imagePath, int[] pixels, int w, int h) {
        LogUtils.i("NCanvas", String.format("onImageSuccess: %s %d %d %d %s", imagePath, w, h, pixels.length, pixels));
        triggerLoadImageCallback(nativeHandle, true, pixels, w, h, "");
    }
}//class TinyImageLoaderPlugin
