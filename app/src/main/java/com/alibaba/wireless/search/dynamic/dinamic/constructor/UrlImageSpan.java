/*
 * Draws a remote image inline in text, scaled to a fixed height and centered on the line. The span
 * starts with the title_tag_bg resource as a placeholder. getDrawable looks up the URL in
 * ImageCache: on a hit it swaps a scaled copy into ImageSpan's private drawable field, and on a
 * miss it starts a download whose ImageLoadListener does the same swap and posts a RedrawRunnable.
 * Both draw and getSize go through getDrawable, so measuring and painting use the current image.
 * The loaded flag stops further lookups once an image is installed.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.app.Application;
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

import search.config3.ImageCache;

import service.ServiceLocator;

import java.lang.reflect.Field;

public final class UrlImageSpan extends ImageSpan {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final String url;
    public final int height;
    public final TextView textView;

    /**
     * Set once an image is installed, or when the cached path throws; while it is false, every
     * getDrawable call repeats the cache lookup.
     */
    public boolean loaded;

    public final ImageService imageService;

    public UrlImageSpan(Application application, String url, int height, TextView textView) {
        super(application, R.drawable.title_tag_bg);
        this.context = application;
        this.url = url;
        this.height = height;
        this.textView = textView;
        imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts $surgeonFlag for this key, surgeon$dispatch handles
        // the call and the body is skipped.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // vertically center the drawable between top and bottom
        canvas.translate(x, ((bottom - top) - drawable.getBounds().bottom) / 2 + top);
        drawable.draw(canvas);
        canvas.restore();
    }

    public interface ImageListener {
        void onImageLoaded();
    }

    @Override
    public final Drawable getDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Drawable) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Once loaded is true the lookup is skipped and ImageSpan's stored drawable is returned
        // directly.
        if (!this.loaded) {
            ImageCache imageCache = ImageCache.getInstance();
            String url = this.url;
            Bitmap bitmap = imageCache.getBitmap(url);
            if (bitmap != null) {
                Resources res = this.context.getResources();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, scaleBitmapToHeight(this.height, bitmap));
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                try {
                    Field declaredField = ImageSpan.class.getDeclaredField("mDrawable");
                    declaredField.setAccessible(true);
                    declaredField.set(this, bitmapDrawable);
                    // Clearing DynamicDrawableSpan's cached reference stops it from handing back
                    // the drawable it held before the swap.
                    Field drawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    drawableRefField.setAccessible(true);
                    drawableRefField.set(this, null);
                    this.loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The span is marked loaded even on failure, so it stops retrying and keeps
                    // whatever drawable ImageSpan already holds.
                    this.loaded = true;
                }
            } else {
                // Only a successful decode in the listener sets loaded, so each getDrawable call
                // before the response arrives hands a fresh ImageLoadListener to the image
                // service.
                this.imageService.asynDownloadImageData(url, new ImageLoadListener(this));
            }
        }
        // Returns the swapped-in image if one was installed; otherwise it returns the title_tag_bg
        // placeholder given to the constructor.
        return super.getDrawable();
    }

    public static Bitmap scaleBitmapToHeight(int targetHeight, @NonNull Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{bitmap, targetHeight});
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale is the target height over the current height; for example, a 120 px bitmap
        // with targetHeight 40 gives 0.3333. That value is passed as both arguments of c_2.a, and
        // the result goes to createBitmap with filtering on.
        float scale = ((float) targetHeight) / ((float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, c_2.a(scale, scale), true);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, paint, charSequence, start, end, fontMetricsInt});
        }
        // Bounds come from getDrawable, so before the image arrives the span is sized by the
        // placeholder.
        Rect bounds = getDrawable().getBounds();
        // When fontMetricsInt is null, only the width is computed.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int textHeight = paintMetrics.bottom - paintMetrics.top;
            int halfDrawableHeight = (bounds.bottom - bounds.top) / 2;
            int quarterTextHeight = textHeight / 4;
            int descent = halfDrawableHeight - quarterTextHeight;
            // The line box is centered on the image and pushed down by a quarter of the text
            // height. Example: a drawable 40 high with text 32 from top to bottom gives half 20
            // and quarter 8, so ascent is -28 and descent is 12, a line exactly 40 px tall.
            int ascent = -(halfDrawableHeight + quarterTextHeight);
            fontMetricsInt.top = ascent;
            fontMetricsInt.ascent = ascent;
            fontMetricsInt.bottom = descent;
            fontMetricsInt.descent = descent;
        }
        // The width is the drawable's right bound; for an installed image this equals its scaled
        // width, because its bounds start at 0.
        return bounds.right;
    }
}
