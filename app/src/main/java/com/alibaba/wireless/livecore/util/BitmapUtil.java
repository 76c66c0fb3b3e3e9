/*
 * Decodes downloaded image bytes and shows them in an ImageView, resizing the view to keep the
 * bitmap's aspect ratio. asyncImageDisplay asks ImageService for the bytes and decodes them in the
 * callback with bytes2Bimap. It then posts the view update through Handler_, which sets one side
 * of the layout params from the other side.
 */
package com.alibaba.wireless.livecore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class BitmapUtil {

    /**
     * An empty array gives null. A null array throws when its length is read. Bytes that
     * BitmapFactory cannot decode also give null.
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * A null service makes this a silent no-op, so the view keeps its current image.
     */
    public static void asyncImageDisplay(ImageService imageService, final String url, final ImageView imgvw, final boolean byHeight) {
        if (imageService == null) {
            return;
        }
        imageService.asynDownloadImageData(url, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isSuccess) {
                // The caller must tag the view with this URL first. If the tag has since changed,
                // for example because a recycled list item now shows another image, the late
                // response is dropped.
                if (url.equals(imgvw.getTag()) && isSuccess) {
                    final Bitmap bitmap = BitmapUtil.bytes2Bimap(bytes);
                    if (bitmap != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                int h = bitmap.getHeight();
                                int w = bitmap.getWidth();
                                if (byHeight) {
                                    //按高度
                                    if (h != 0) {
                                        ViewGroup.LayoutParams params = imgvw.getLayoutParams();
                                        // The height must already be a pixel size. For example, a
                                        // height of 100 and a 300x150 bitmap give a width of
                                        // 100·300/150 = 200.
                                        params.width = (int) (params.height * w / (h * 1f));
                                        // A recycled bitmap is not shown, but the new layout size
                                        // is still applied.
                                        if (!bitmap.isRecycled()) {
                                            imgvw.setImageBitmap(bitmap);
                                        }
                                        imgvw.setLayoutParams(params);
                                    }
                                } else {
                                    //按宽度
                                    if (w != 0) {
                                        ViewGroup.LayoutParams params = imgvw.getLayoutParams();
                                        // The width must already be a pixel size. For example, a
                                        // width of 300 and a 600x200 bitmap give a height of
                                        // 300·200/600 = 100.
                                        params.height = (int) (params.width * h / (w * 1f));
                                        if (!bitmap.isRecycled()) {
                                            imgvw.setImageBitmap(bitmap);
                                        }
                                        imgvw.setLayoutParams(params);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
