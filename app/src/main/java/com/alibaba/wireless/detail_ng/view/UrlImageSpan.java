/*
 * Inline span that shows an image fetched from a URL inside a TextView, scaled to a fixed height.
 * Until the image is available it uses a placeholder drawable. getDrawable, called by both getSize
 * and draw, first looks in ImageCache, and on a miss starts an asynchronous download whose
 * ImageResponseListener caches the original bitmap, scales it and installs it. Installing replaces
 * ImageSpan's private drawable and clears the cached reference through reflection, sets loaded,
 * and posts InvalidateRunnable to lay out the text again and notify the optional ImageListener.
 */
package com.alibaba.wireless.detail_ng.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.zenlarex.util.c_2;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.title.TitleCallbackAdapter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

import service.ServiceLocator;
import search.config3.ImageCache;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class UrlImageSpan extends ImageSpan {

    public final TextView textView;
    public final int height;
    public final String url;
    public final Context context;
    public final ImageService imageService;
    /**
     * Set once a drawable has been installed from the cache path, or that attempt failed; while it
     * is false, every getDrawable call checks the cache again and, on a miss, issues another
     * download request.
     */
    public boolean loaded;

    public UrlImageSpan(Application application, String url, int height, TextView text) {
        // The superclass starts with this resource drawable as a placeholder, which is measured
        // and drawn until the real image is installed.
        super(application, R.drawable.qx_img_banner_text_bg) ;
        this.context = application;
        this.url = url;
        this.height = height;
        this.textView = text;
        imageService = ServiceLocator.get(ImageService.class);
    }

    public static Bitmap scaleBitmap(int scaledHeight, @NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Dividing by a float gives a fractional ratio: a bitmap 200 pixels high with scaledHeight
        // 40 gives 0.2. The same factor is passed for both axes, and the new bitmap is built from
        // the full source with filtering.
        float factor = scaledHeight*1/(float) height;
        Matrix matrix = c_2.a(factor,factor);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Centres the drawable vertically between the line's top and bottom: with top 0, bottom 80
        // and a drawable 60 pixels high, it is drawn from y = 10.
        canvas.translate(x, top + (bottom - top - b.getBounds().bottom) / 2);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable getDrawable() {
        if (!loaded){
            ImageCache detailImageService = ImageCache.getInstance();
            Bitmap cache = detailImageService.getBitmap(url);
            if(cache != null){
                Resources resources = context.getResources();
                // The cache holds the unscaled bitmap, so it is scaled to this span's height on
                // every hit; the bounds take the scaled size, which getSize then reports.
                cache = scaleBitmap(height,cache);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, cache);
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());

                // swap in the loaded drawable and drop the span's cached drawable reference
                try {
                    // Clearing mDrawableRef makes the span rebuild its cached reference from the
                    // new drawable. If reflection throws, the error is reported and loaded is set
                    // so later calls keep the placeholder without rescaling again.
                    Field f = ImageSpan.class.getDeclaredField("mDrawable");
                    f.setAccessible(true);
                    f.set(this, bitmapDrawable);
                    Field f1 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    f1.setAccessible(true);
                    f1.set(this, null);
                    loaded = true;
                }catch (Exception e){
                    e.printStackTrace();
                    loaded = true;
                }
            }else {
                // The listener holds the span weakly, so a pending download does not keep it
                // alive, and it copies the Resources up front to build the drawable in the
                // callback.
                ImageResponseListener imageResponseListener = new ImageResponseListener();
                imageResponseListener.span = new WeakReference<UrlImageSpan>(this);
                imageResponseListener.resources = context.getResources();
                imageService.asynDownloadImageData(url,imageResponseListener);
            }
        }
        // Returns the placeholder until one of the swaps has replaced the drawable that ImageSpan
        // returns.
        return super.getDrawable();
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //给当前行的ascent和descent重新赋值
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The line is made exactly as tall as the drawable and shifted up by a quarter of the
            // font height: a drawable of 60 and a font of 40 give top 20 and bottom 40, so ascent
            // and top become -40 and descent and bottom become 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -(bottom);
            fm.top = -(bottom);
            fm.bottom = top;
            fm.descent = top;

        }
        //重新给当前行的宽度赋值
        return rect.right;
    }

    /**
     * Callback run on the main thread after a downloaded image has been installed and the TextView
     * refreshed; it is not called when the image came from the cache.
     */
    public interface ImageListener {
        public void onImageLoaded();
    }
    public ImageListener imageListener;

    /**
     * Only a TitleCallbackAdapter is accepted here, and it is stored as the ImageListener it
     * implements.
     */
    public final void setImageListener(TitleCallbackAdapter imageCallbackAdapter) {
        this.imageListener = imageCallbackAdapter;
    }

    public static final class ImageResponseListener implements ImageDataListener {
        public WeakReference<UrlImageSpan> span;
        public Resources resources;
        @Override
        public final void onResponse(byte[] source, boolean fromCache) {
            // Bytes that fail to decode, a span that has already been collected, or missing
            // Resources each end the callback silently and leave the placeholder in place.
            Bitmap originBitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
            if (originBitmap == null) {
                return;
            }
            if (span == null || span.get() == null) {
                return;
            }

            if(resources == null) {
                return;
            }
            UrlImageSpan urlSpan = span.get();
           // cache by url
            ImageCache detailImageService = ImageCache.getInstance();
            // The original, unscaled bitmap is cached under the URL, so any span with the same URL
            // later finds it in getDrawable and scales it to its own height.
            detailImageService.putBitmap(originBitmap, urlSpan.url);

            Bitmap bitmap = scaleBitmap(urlSpan.height,originBitmap);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());

            // swap in the loaded drawable and drop the span's cached drawable reference
            try {
                Field f = ImageSpan.class.getDeclaredField("mDrawable");
                f.setAccessible(true);
                f.set(urlSpan, bitmapDrawable);

                Field f1 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                f1.setAccessible(true);
                f1.set(urlSpan, null);

                // Set only after both fields are replaced. If reflection throws here, loaded stays
                // false and a later getDrawable call takes the cache path instead.
                urlSpan.loaded = true;

               // 必须运行在主线程
                Handler_.getMainHandler().post(new InvalidateRunnable(urlSpan));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
