/*
 * Receives downloaded bytes for a UrlImageSpan, decodes and caches them, and installs the scaled
 * image as the span's drawable. UrlImageSpan.getDrawable creates one of these listeners when the
 * URL is missing from ImageCache. On success this sets span.loaded and posts a RedrawRunnable, so
 * the TextView picks up the new size.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;

import search.config3.ImageCache;

import java.lang.reflect.Field;

public final class ImageLoadListener implements ImageDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final UrlImageSpan span;

    public ImageLoadListener(UrlImageSpan urlImageSpan) {
        this.span = urlImageSpan;
    }

    @Override
    public final void onResponse(byte[] data, boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data, success});
            return;
        }
        UrlImageSpan span = this.span;
        Resources res = span.context.getResources();
        // The success flag is not checked; only whether the bytes decode matters. On a failed
        // decode the method returns with loaded still false, so the span's next getDrawable
        // requests the image again.
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (decodeByteArray == null) {
            return;
        }
        // The unscaled bitmap is cached under the URL; on a cache hit, getDrawable scales it again
        // to the span's height.
        ImageCache.getInstance().putBitmap(decodeByteArray, span.url);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, UrlImageSpan.scaleBitmapToHeight(span.height, decodeByteArray));
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        try {
            // This is the same reflective swap as in UrlImageSpan.getDrawable: mDrawable receives
            // the new image, and DynamicDrawableSpan's cached mDrawableRef is cleared so the old
            // placeholder reference is not reused.
            Field declaredField = ImageSpan.class.getDeclaredField("mDrawable");
            declaredField.setAccessible(true);
            declaredField.set(span, bitmapDrawable);
            Field drawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            drawableRefField.setAccessible(true);
            drawableRefField.set(span, null);
            span.loaded = true;
            Handler_.getInstance().post(new RedrawRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
