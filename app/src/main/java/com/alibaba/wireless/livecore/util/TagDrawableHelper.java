/*
 * Caches tag images downloaded from a URL as TitleTagBean objects in a static map. The first
 * request for a URL returns null and starts an asynchronous download. When the download arrives it
 * is decoded, stored and announced through the caller's UIDataListener on Handler_, so the caller
 * can ask again and get the cached bean.
 */
package com.alibaba.wireless.livecore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TagDrawableHelper {

    /**
     * Keyed by the decimal string of url.hashCode() rather than by the URL itself;
     * ConcurrentHashMap lets the download callback's put and callers' get run on different
     * threads.
     */
    private static Map<String, TitleTagBean> mTagDrawables = new ConcurrentHashMap<String, TitleTagBean>();



    /**
     * Returns the cached bean when there is one, otherwise null. A null or empty url returns null
     * and starts no download.
     */
    public static TitleTagBean getTagDrawable(final Context context, final String url ,final UIDataListener uiDataListener){

        TitleTagBean titleTagBean = null ;
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

        if(!TextUtils.isEmpty(url)){
            titleTagBean = mTagDrawables.get(String.valueOf(url.hashCode()));
            if(titleTagBean == null && !TextUtils.isEmpty(url)){
                // On a cache miss the method still returns null at once, and the result arrives
                // only through the listener below.
                imageService.asynDownloadImageData(url, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean b) {
                        // If there are no bytes, or the bytes do not decode to a bitmap, nothing
                        // is cached and uiDataListener is never called.
                        if (bytes == null) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            return;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),bitmap) ;
                        TitleTagBean titleTagBean = new TitleTagBean(drawable,bitmap.getWidth(),bitmap.getHeight()) ;

                        // The entry is stored before the listener is posted, so a getTagDrawable
                        // call made from onUIDataArrive finds it.
                        mTagDrawables.put(String.valueOf(url.hashCode()),titleTagBean) ;
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                uiDataListener.onUIDataArrive();
                            }
                        });
                    }
                });
            }
        }
        return titleTagBean ;
    }


    public interface UIDataListener{
        void onUIDataArrive();
    }
}
