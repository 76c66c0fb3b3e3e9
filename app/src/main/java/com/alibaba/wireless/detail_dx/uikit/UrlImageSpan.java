/*
 * Shows an image from a URL inside text, scaled to a fixed height. The span starts with a
 * placeholder resource. getDrawable swaps in a cached bitmap if one exists; otherwise it starts a
 * download whose BitmapLoadCallback later swaps the bitmap in and notifies listener. getSize and
 * draw both go through getDrawable, so the first layout or draw starts the load, and loaded stops
 * further lookups once the bitmap is in place.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import search.config3.ImageCache;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import java.lang.reflect.Field;

import service.ServiceLocator;

public final class UrlImageSpan extends ImageSpan {

    public static final int DEFAULT_FLAG = 0x0;

    public final String imageUrl;

    public final int height;

    public final Context context;

    public final ImageService imageService;

    public final ImageListener listener;

    /**
     * Set once the real drawable is in place, and also set when the reflective swap fails, so the
     * swap is not retried on every draw.
     */
    public boolean loaded;

    public UrlImageSpan(Context context, String imageUrl, int h, ImageListener listener) {
        super(context, R.drawable.qx_img_banner_text_bg);
        this.context = context;
        this.imageUrl = imageUrl;
        this.height = h;
        this.listener = listener;
        imageService = ServiceLocator.get(ImageService.class);
    }

    /**
     * A span shown in textView: once the image is loaded the text is set again so the view lays
     * the span out with the bitmap.
     */
    public UrlImageSpan(Context context, String imageUrl, int h, final android.widget.TextView textView) {
        this(context, imageUrl, h, new ImageListener() {
            @Override
            public void onImageLoaded() {
                textView.setText(textView.getText());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        if (!loaded) {
            // Each call made before loaded is set that misses the cache asks imageService for the
            // image again.
            Bitmap bitmap = ImageCache.getInstance().getBitmap(imageUrl);
            if (null != bitmap) {
                Resources res = context.getResources();
                BitmapDrawable d = new BitmapDrawable(res, scaleBitmap(height, bitmap));
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                try {
                    // Replace the drawable held by ImageSpan and drop its cached reference
                    Field field = ImageSpan.class.getDeclaredField("mDrawable");
                    field.setAccessible(true);
                    field.set(UrlImageSpan.this, d);

                    // Clearing the cached reference in DynamicDrawableSpan makes its next lookup
                    // read the new drawable instead of the placeholder.
                    field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    field.setAccessible(true);
                    field.set(UrlImageSpan.this, null);
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = true;
                }
            } else {
                BitmapLoadCallback callback = new BitmapLoadCallback(this);
                imageService.asynDownloadImageData(imageUrl, callback);
            }
        }
        return super.getDrawable();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        // Centres the drawable between top and bottom: with top 0, bottom 40 and a drawable 30
        // high, it is drawn from y 5.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Sets the line metrics so the line spans exactly the drawable's height, with its
            // middle a quarter of the text height above the baseline. Text 40 high and a drawable
            // 30 high give paramH 20, drawableH 15 and margin 10, so ascent is -25 and descent is
            // 5.
            int paramH = (fontMetrics.bottom - fontMetrics.top) / 2;
            int drawableH = (rect.bottom - rect.top) / 2;
            int margin = paramH / 2;
            paramH = drawableH - margin;
            drawableH += margin;

            fm.top = fm.ascent = -drawableH;
            fm.bottom = fm.descent = paramH;
        }
        // The width is the drawable's right bound, since its bounds start at 0.
        return rect.right;
    }

    /**
     * Scales both axes by h over the bitmap height, keeping the aspect ratio: h 60 on a 200 by 120
     * bitmap gives 100 by 60.
     */
    public static Bitmap scaleBitmap(int h, @NonNull Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final float scaleH = h / (float) height;
        final Matrix matrix = new Matrix();
        matrix.postScale(scaleH, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public interface ImageListener {

        void onImageLoaded();

    }

}
