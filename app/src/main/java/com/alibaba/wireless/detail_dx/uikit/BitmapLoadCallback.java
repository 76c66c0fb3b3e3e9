/*
 * Handles the downloaded bytes for a UrlImageSpan. It decodes them, caches the bitmap under the
 * span's URL, scales it to the span's height and puts the result into the span in place of its
 * placeholder. Once that is done, the span is marked loaded and an ImageLoadedRunnable is posted
 * to Handler_'s handler to tell the listener.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import search.config3.ImageCache;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;

import java.lang.reflect.Field;

public final class BitmapLoadCallback implements ImageDataListener {

    public final UrlImageSpan span;

    public BitmapLoadCallback(UrlImageSpan span) {
        this.span = span;
    }

    @Override
    public void onResponse(byte[] bytes, boolean b) {
        Resources res = span.context.getResources();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that do not decode leave the span on its placeholder and notify nobody.
        if (null == bitmap) {
            return;
        }
        // Cached before the reflective swap, so even if that swap fails the span's next
        // getDrawable finds this bitmap.
        ImageCache.getInstance().putBitmap(bitmap, span.imageUrl);
        BitmapDrawable d = new BitmapDrawable(res, UrlImageSpan.scaleBitmap(span.height, bitmap));
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        try {
            // Replace the drawable held by ImageSpan and drop its cached reference
            Field field = ImageSpan.class.getDeclaredField("mDrawable");
            field.setAccessible(true);
            field.set(span, d);

            field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            field.setAccessible(true);
            field.set(span, null);
            span.loaded = true;
            Handler_.getHandler().post(new ImageLoadedRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
