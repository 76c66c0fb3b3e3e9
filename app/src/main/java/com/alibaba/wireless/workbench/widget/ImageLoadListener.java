/*
 * Receives downloaded image bytes for a UrlImageSpan and decodes them. It stores the bitmap in
 * ImageCache under the span's URL, scales it to the span's target height and writes it into the
 * span's drawable fields by reflection. After a successful swap it marks the span loaded and posts
 * a RefreshRunnable so the owning TextView draws the image.
 */
package com.alibaba.wireless.workbench.widget;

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

import java.lang.reflect.Field;

import search.config3.ImageCache;

public final class ImageLoadListener implements ImageDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final UrlImageSpan owner;

    public ImageLoadListener(UrlImageSpan owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] data, boolean requestSuccess) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the instrumentation hook reports support for key "1", the call is forwarded with
        // its arguments and the local handling is skipped.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, data, new Boolean(requestSuccess)});
            return;
        }
        Resources resources = owner.context.getResources();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Undecodable bytes give null, so the placeholder stays and loaded stays false; the next
        // getDrawable call then starts another download.
        if (bitmap == null) {
            return;
        }
        //缓存图片
        ImageCache.getInstance().putBitmap(bitmap, owner.imageUrl);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, UrlImageSpan.scaleToHeight(owner.targetHeight, bitmap));
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        try {
            Field declaredField = ImageSpan.class.getDeclaredField("mDrawable");
            declaredField.setAccessible(true);
            declaredField.set(owner, bitmapDrawable);
            // Clearing mDrawableRef drops DynamicDrawableSpan's cached drawable, so the next
            // getDrawable call returns the new mDrawable rather than the placeholder.
            Field declaredField2 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            declaredField2.setAccessible(true);
            declaredField2.set(owner, null);
            owner.loaded = true;
            // Loaded is set before the post, so the redraw's getDrawable call skips the cache
            // lookup and the download.
            Handler_.getHandler().post(new RefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
