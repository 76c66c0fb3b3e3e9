/*
 * Contract for a string-keyed bitmap store supporting insert, lookup, membership test, removal and
 * clearing.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.graphics.Bitmap;

public interface BitmapCache {
    public Bitmap put(String key, Bitmap bmp);
    public Bitmap get(String key);
    public boolean containsKey(String key);
    public Bitmap remove(String key);
    public void clear();

}
