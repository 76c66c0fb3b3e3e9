/*
 * Declares a generic image loader whose load call takes the target view, the URL and a LoadParmas
 * bundle, and returns a loader-defined result of type T. LoadParmas gathers listeners, placeholder
 * and error resources or drawables, effects and size limits into public fields.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public interface IImageLoader<T> {
    /**
     * 缩略图
     */
    int THUMAIL = 1;
    /**
     * 原图
     */
    int ORIGINAL = 2;

    T load(ImageView view, String url, LoadParmas parmas);

    final class LoadParmas {
        public String url;
        public BaseImageLoadFeature.LoadFailListener failListener;
        public BaseImageLoadFeature.LoadSuccListener succListener;
        public  boolean grey;
        /**
         * Quality defaults to THUMAIL; set ORIGINAL to request the full image.
         */
        public int imageQuality = THUMAIL;
        public boolean skipCache;
        public int defaultId;
        public int errorId;
        public List<IImageEffect> effectList;
        public BaseImageLoadFeature.LoadProgressListener loadProgressListener;
        public Drawable errorDrawable;
        public Drawable defaultDrawable;
        public Object object;
        /**
         * considerExif defaults to false, and the other fields start at Java's false, zero or
         * null.
         */
        public boolean considerExif = false;
        public int limitWidth;
        public int limitHeight;

        static {
            ReportUtil.addClassCallTime(-646412473);
        }
    }
}
