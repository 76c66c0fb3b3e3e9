/*
 * Image span that shows a placeholder until a bitmap for imageUrl is available, then draws that
 * bitmap scaled to targetHeight and centred vertically in its line. getDrawable checks ImageCache
 * first. On a hit it installs the scaled bitmap itself; on a miss it starts a download whose
 * ImageLoadListener does the same swap, caches the bitmap and posts a RefreshRunnable. The loaded
 * flag, shared with that listener, stops further lookups and downloads once a swap is done.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.zenlarex.util.c_2;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import java.lang.reflect.Field;

import search.config3.ImageCache;
import service.ServiceLocator;

public final class UrlImageSpan extends ImageSpan {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final String imageUrl;
    public final int targetHeight;
    public final TextView textView;
    public final ImageService imageService;
    /**
     * Stays false until a swap succeeds or a cache-hit swap throws. While it is false, each
     * getDrawable call without a cached bitmap starts another download.
     */
    public boolean loaded;

    public UrlImageSpan(android.app.Application application, String url, int targetHeight, TextView textView) {
        // This resource drawable is the placeholder that is measured and drawn until the image is
        // installed.
        super(application, R.drawable.title_tag_bg);
        this.context = application;
        this.imageUrl = url;
        this.targetHeight = targetHeight;
        this.textView = textView;
        this.imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, canvas, charSequence, new Integer(i), new Integer(i2), new Float(f), new Integer(i3), new Integer(i4), new Integer(i5), paint});
            return;
        }
        Drawable drawable = getDrawable();
        // The translation puts the drawable at x and centres it vertically; top 0, bottom 60 and
        // drawable bottom 40 give (60 - 0 - 40) / 2 + 0 = 10.
        canvas.save();
        // center the drawable vertically between top and bottom
        canvas.translate(f, ((i5 - i3) - drawable.getBounds().bottom) / 2 + i3);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override // android.text.style.DynamicDrawableSpan
    public final Drawable getDrawable() {
        ISurgeon iSurgeon = $surgeonFlag;
        Object obj = null;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Drawable) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (!this.loaded) {
            // A cached bitmap, for example one stored by another span's listener for the same URL,
            // is installed at once with no download.
            Bitmap bitmap = ImageCache.getInstance().getBitmap(this.imageUrl);
            if (bitmap != null) {
                Resources resources = this.context.getResources();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, scaleToHeight(this.targetHeight, bitmap));
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                try {
                    Field declaredField = ImageSpan.class.getDeclaredField("mDrawable");
                    declaredField.setAccessible(true);
                    declaredField.set(this, bitmapDrawable);
                    // Nulling mDrawableRef makes super.getDrawable below return the new bitmap
                    // drawable instead of the cached placeholder.
                    Field declaredField2 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    declaredField2.setAccessible(true);
                    declaredField2.set(this, obj);
                    // If reflection throws, the error is reported and loaded is set, so later
                    // calls keep the placeholder without rescaling again.
                    this.loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.loaded = true;
                }
            } else {
                // On a miss the placeholder is returned now, and the listener installs the image
                // later.
                this.imageService.asynDownloadImageData(this.imageUrl, new ImageLoadListener(this));
            }
        }
        return super.getDrawable();
    }

    @Override // android.text.style.DynamicDrawableSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this, paint, charSequence, new Integer(i), new Integer(i2), fontMetricsInt})).intValue();
        }
        Rect bounds = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int i3 = fontMetricsInt2.bottom - fontMetricsInt2.top;
            // The line is set to the drawable's height, shifted up by a quarter of the font
            // height. With font height 36 and drawable height 40, descent is 20 - 9 = 11 and
            // ascent is -(20 + 9) = -29.
            int i4 = ((bounds.bottom - bounds.top) / 2) - (i3 / 4);
            int i5 = -(((bounds.bottom - bounds.top) / 2) + (i3 / 4));
            fontMetricsInt.ascent = i5;
            fontMetricsInt.top = i5;
            fontMetricsInt.bottom = i4;
            fontMetricsInt.descent = i4;
        }
        // Bounds start at 0, so right is the drawable's width.
        return bounds.right;
    }

    public static Bitmap scaleToHeight(int i, @NonNull Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("4", new Object[]{bitmap, new Integer(i)});
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The factor is targetHeight over the bitmap's height, for example 40 / 100 = 0.4, and it
        // is passed for both arguments of the transform used to copy the bitmap.
        float f = ((float) i) / ((float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, c_2.a(f, f), true);
    }

    public interface ImageListener {
        void onImageLoaded();
    }
}
