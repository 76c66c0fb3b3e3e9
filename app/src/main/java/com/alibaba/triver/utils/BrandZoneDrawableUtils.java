/*
 * Keeps a process-wide cache of drawables keyed by URL, filled by addDrawable and read by
 * getDrawable. Both calls check CommonUtils.closePreloadBrandZone every time; when it reports
 * true, puts are dropped and gets return null.
 */
package com.alibaba.triver.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.wireless.belrevia.Dog;

public class BrandZoneDrawableUtils {
    /**
     * Capacity 1 with the default per-entry size, so only the latest URL is held: adding B after A
     * evicts A, and getDrawable(A) then returns null.
     */
    private static LruCache<String, Drawable> mDrawableCache = new LruCache<>(1);

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static void addDrawable(String url, Drawable drawable) {
        if (TextUtils.isEmpty(url) || drawable == null) {
            return;
        }
        boolean closeBrandZonePreload = CommonUtils.closePreloadBrandZone();
        if(closeBrandZonePreload) {
            return;
        }
        mDrawableCache.put(url, drawable);
    }

    public static Drawable getDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        boolean closeBrandZonePreload = CommonUtils.closePreloadBrandZone();
        if(closeBrandZonePreload) {
            return null;
        }
        return mDrawableCache.get(url);
    }
}
