/*
 * Builds a square composite picture from up to four image URLs. gerCombineBitmap starts
 * asynchronous downloads through the app's ImageService and waits up to two seconds on a latch. It
 * then hands the decoded bitmaps to combineBitmap, which tiles them on a white 42dp canvas. Any
 * image that has not arrived when the wait ends is skipped, and its tile stays blank.
 */
package com.alibaba.wireless.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.uikit.util.DensityUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CombineBitmapUtil {
    /**
     * Blocks the calling thread for up to two seconds. The result of await is ignored, so a
     * timeout still yields a bitmap with whatever has finished. Each callback writes into its own
     * slot by position, so tile order follows list order, not arrival order. An empty list gives a
     * zero-count latch and a plain white result.
     */
    public static Bitmap gerCombineBitmap(List<String> imageList) {
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        Bitmap[] compressedBitmaps = new Bitmap[imageList.size()];
        // at most four images are downloaded
        final CountDownLatch latch = new CountDownLatch(Math.min(imageList.size(), 4));

        // Both branches start min(size, 4) downloads, matching the latch count, so the latch
        // reaches zero only when every started download has answered.
        if (imageList.size()<=4){
            for (int i = 0; i < imageList.size(); i++) {
                final int position = i;
                imageService.asynDownloadImageData(imageList.get(i), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean b) {
                        compressedBitmaps[position] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        latch.countDown();
                    }
                });
            }
        }else {
            for (int i = 0; i < 4; i++) {
                final int position = i;
                imageService.asynDownloadImageData(imageList.get(i), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean b) {
                        compressedBitmaps[position] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        latch.countDown();
                    }
                });
            }
        }
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The output is 42dp, each tile is 20dp and the gap is 2dp. The full list size is passed,
        // and combineBitmap caps it at four.
        return combineBitmap(
                DensityUtil.dip2px(AppUtil.getApplication(), 42),
                DensityUtil.dip2px(AppUtil.getApplication(),20),
                DensityUtil.dip2px(AppUtil.getApplication(),2),
                0, compressedBitmaps, imageList.size());
    }

    private static Bitmap combineBitmap(int outWidth, int width, int interval, int backgroundColor, Bitmap[] bitmaps, int count) {
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(backgroundColor == 0 ? Color.WHITE : backgroundColor);
        if (count > 4) {
            count = 4;
        }
        // Grid cells in half-canvas steps: top-left, top-right, bottom-right, bottom-left. So the
        // third image lands bottom-right and the fourth bottom-left.
        int[][] pos = new int[][]{{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int j = 0; j < count; j++) {
            Bitmap bitmap = bitmaps[j];
            if (bitmap == null) {
                continue;
            }
            Bitmap bm = null;
            // With two images, or for the first of three, the image is scaled to the full canvas
            // size and its centre half is cut out as a full-height strip. At 42 px that strip
            // starts at column 10 and is 21 wide. Every other case becomes a square tile of the
            // given width.
            if (count == 2 || (count == 3 && j == 0)) {
                Bitmap b = Bitmap.createScaledBitmap(bitmap, outWidth, outWidth, true);
                bm = Bitmap.createBitmap(b, b.getWidth() / 4, 0, b.getWidth() / 2, b.getHeight());
            } else {
                bm = Bitmap.createScaledBitmap(bitmap, width, width, true);
            }
            // One grid step is (outWidth + interval) / 2. With 42 and 2 that is 22, so a 20-px
            // tile at offset 0 leaves a 2-px gap before the tile at 22.
            float x = pos[j][0] * (outWidth + interval) / 2.0f;
            float y = pos[j][1] * (outWidth + interval) / 2.0f;
            canvas.drawBitmap(bm, x, y, null);
        }
        return outBitmap;
    }
}
