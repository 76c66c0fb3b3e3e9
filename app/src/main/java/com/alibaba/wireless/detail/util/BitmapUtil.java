/*
 * Downloads an image through ImageService and decodes the bytes into a Bitmap. It then posts to
 * Handler_, which sets the bitmap on an ImageView and resizes the view to the bitmap's aspect
 * ratio. The byHeight flag picks which layout dimension is kept: the view's height when true, its
 * width when false, and the other one is recomputed. A failed download, empty data or bytes that
 * do not decode leave the view untouched.
 */
package com.alibaba.wireless.detail.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class BitmapUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void asyncImageDisplay(ImageService imageService, String url, final ImageView imageView, final boolean byHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{imageService, url, imageView, Boolean.valueOf(byHeight)});
            return;
        }
        // A null service makes the call a silent no-op, and no listener is ever registered.
        if (imageService == null){
            return;
        }
        imageService.asynDownloadImageData(url, new ImageDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onResponse(byte[] imageData, boolean isSuc) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, imageData, Boolean.valueOf(isSuc)});
                    return;
                }
                if(isSuc) {
                    // Decoding happens in the download callback, before posting, so only the view
                    // update runs through Handler_.
                    final Bitmap bitmap = bytes2Bimap(imageData);
                    if (bitmap != null) {
                        Handler_.getInstance().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                // When keeping the height, width = viewHeight * bitmapWidth /
                                // bitmapHeight: a 200 px tall view and a 400x300 bitmap give
                                // 200*400/300.0 = 266.67, cast down to 266. A zero bitmap
                                // dimension skips the whole update, which keeps the divisor
                                // non-zero.
                                if (byHeight) {
                                    if (height != 0) {
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        layoutParams.width = (int) (layoutParams.height * (width) / (height * 1.0f));
                                        // The bitmap may be recycled between decoding and this
                                        // runnable; in that case the image is not set, but the new
                                        // size still is.
                                        if (!bitmap.isRecycled()){
                                            imageView.setImageBitmap(bitmap);
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                } else {
                                    if (width != 0) {
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        layoutParams.height = (int) (layoutParams.width * (height) / (width * 1.0f));
                                        if (!bitmap.isRecycled()){
                                            imageView.setImageBitmap(bitmap);
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private static Bitmap bytes2Bimap(byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{data});
        }
        // Empty data yields null without decoding. BitmapFactory also returns null for bytes it
        // cannot decode, so both cases fail the caller's null check.
        if (data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            return null;
        }
    }
}
