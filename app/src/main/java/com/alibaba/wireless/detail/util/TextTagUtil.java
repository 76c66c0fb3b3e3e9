/*
 * Turns an image fetched from a URL into a SpannableString whose text is covered by that image.
 * The image is scaled to a given pixel height and the string is handed to a callback.
 * getTextTagString checks its arguments. getImageTagBean serves a cached ImageTagBean if one is
 * still alive, and it also requests the bytes through ImageService; the response decodes a Bitmap,
 * caches it and builds the span. getSpannableString sizes the drawable and wraps it in a
 * TextImageSpan, which draws it centred on the text line.
 */
package com.alibaba.wireless.detail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextTagUtil {
	/**
	 * Maps the decimal string of a URL's hashCode to a weakly held bean, so a decoded tag can be
	 * reused while something else still holds it. A cleared reference reads as a miss; the
	 * concurrent map allows reads and writes from different threads.
	 */
	private static final Map<String, WeakReference<ImageTagBean>> mImageTags = new ConcurrentHashMap<String, WeakReference<ImageTagBean>>();
	
	/**
	 * Receives the built tag string, either from the cache or after the download responds.
	 */
	public interface GetTagCallback{
		public void onGetTag(SpannableString spannableString);
	}
	
	/**
	 * A null context or URL is dropped silently and no callback is made; tagHeightPx becomes the
	 * drawn height of the image.
	 */
	public static void getTextTagString(final Context context, final String tagUrl, final float tagHeightPx, final GetTagCallback callback){
		if(null == context || null == tagUrl)
			return;
		getImageTagBean(context, tagUrl, tagHeightPx, callback);
	}
	
	private static void getImageTagBean(final Context context, final String tagUrl, final float pxSize, final GetTagCallback callback){
		if (!TextUtils.isEmpty(tagUrl)) {
			WeakReference<ImageTagBean> relateSoftRef = mImageTags.get(String.valueOf(tagUrl.hashCode()));
			// Both get() calls must see a live bean, since a non-null reference may already have
			// lost its referent.
			if (null != relateSoftRef && relateSoftRef.get() != null) {
				if(null != callback)
					callback.onGetTag(getSpannableString(relateSoftRef.get(), pxSize));
			} 
		}
		ImageService imageService = ServiceManager.get(ImageService.class);
		imageService.asynDownloadImageData(tagUrl, new ImageDataListener(){
			@Override
			public void onResponse(byte[] data, boolean cached) {
                // A null payload and bytes that BitmapFactory cannot decode both give a null
                // bitmap, and the callback then ends without answering.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data,0,data.length);
                if (bitmap == null || context.getResources() == null) {
                    //如果Resource 木有了 需要进行多重检查 如果木有了 就不做后面的了
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Keeps the bitmap's own pixel size so that later spans can hold its aspect ratio
                // at any height.
                ImageTagBean bean = new  ImageTagBean(drawable,bitmap.getWidth(), bitmap.getHeight());
                // 放到缓存中
                mImageTags.put(String.valueOf(tagUrl.hashCode()), new WeakReference<ImageTagBean>(bean));
                if (null != callback)
                    callback.onGetTag(getSpannableString(bean, pxSize));				

			}
		});
	}
	
	/**
	 * Returns null for a null bean. One image span covers all five characters of "[tag]". Width
	 * follows the aspect ratio: a 120x40 bitmap at pxSize 20.7 gives height 20 and width 20 * 3.0
	 * = 60. setBounds acts on the drawable held in the bean, so every span built from the same
	 * bean shares the size that was set last.
	 */
	private static SpannableString getSpannableString(ImageTagBean tagBean, float pxSize) {
        SpannableString spannableString =null;
        if (tagBean != null) {
            spannableString = new SpannableString("[tag]");
            int height = (int) pxSize;
            int width = (int) (height * (tagBean.width / tagBean.height));
            tagBean.drawable.setBounds(0, 0, width, height);
            spannableString.setSpan(
                    new TextImageSpan(tagBean.drawable), 0, 5,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
	
	/**
	 * Holds the width and height as floats, so the ratio in getSpannableString divides without
	 * integer truncation.
	 */
	static class ImageTagBean {
		public Drawable drawable;
		public float width;
		public float height;

		public ImageTagBean(Drawable drawable, float width, float height) {
			super();
			this.drawable = drawable;
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * ImageSpan中的图片垂直居中
	 * 
	 */
	public static class TextImageSpan extends ImageSpan {

		public TextImageSpan(Drawable d) {
			super(d);
		}

		/**
		 * Ignores top and bottom and centres the drawable on the midpoint between the ascent and
		 * descent lines around baseline y. Example: with y = 100, ascent -30, descent 8 and a
		 * drawable 20 px tall, centY = 178 and tranY = 89 - 10 = 79, so the image spans 79 to 99
		 * around 89. save and restore keep the translation from reaching later drawing.
		 */
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			Drawable drawable = getDrawable();
			int centY = y + fontMetricsInt.descent + y + fontMetricsInt.ascent;
			int tranY = centY / 2 - drawable.getBounds().bottom / 2;
			canvas.save();
			canvas.translate(x, tranY);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
	
}
