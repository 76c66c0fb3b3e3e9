package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

/**
 * Blurred header backgrounds: the image at a URL is downloaded off the main thread, scaled down and
 * box-blurred, and the result goes to the handler as a message whose data holds it under "bitmap"
 * (what GaussianHandlerCallBack reads). Nothing is sent for an empty URL or an image that does not
 * load.
 */
public class GaussBlur {

    /** Width the image is scaled to before blurring; the view stretches it back. */
    private static final int BLUR_WIDTH = 100;
    private static final int RADIUS = 8;
    private static final int PASSES = 3;

    public static void setBlurBg(final String url, final Handler handler) {
        if (TextUtils.isEmpty(url) || handler == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageService imageService = ServiceManager.get(ImageService.class);
                Bitmap source = imageService == null ? null : imageService.syncDownloadBitmap(url);
                if (source == null) {
                    return;
                }
                Bitmap blurred = blur(source);
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("bitmap", blurred);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }, "GaussBlur").start();
    }

    /** Repeated box blurs, which approach a Gaussian blur, over a scaled-down copy. */
    public static Bitmap blur(Bitmap source) {
        int width = Math.min(BLUR_WIDTH, source.getWidth());
        int height = Math.max(1, source.getHeight() * width / Math.max(1, source.getWidth()));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = horizontal ? src[line * width + k] : src[k * width + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                dst[horizontal ? line * width + i : i * width + line] = value;
            }
        }
    }
}
