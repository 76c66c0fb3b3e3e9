/*
 * Holds a picked image's file path, name, time and media id, and returns a path for later
 * processing: a content URI built from the id on Android Q, otherwise the stored file path. Images
 * are equal when their paths match ignoring case.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.provider.MediaStore;

import com.taobao.taopai.utils.NormalUtil;

public class Image {
    public String path;
    public String name;
    public long time;
    public String id;

    public Image(String path, String name, long time, String id) {
        this.name = name;
        this.time = time;
        this.id = id;
        this.path = path;
    }

    /**
     * 获取适合底层处理的路径，Android Q 上为 content URI.
     */
    public String getRegularPath() {
        if (NormalUtil.isAndroidQ()) {
            // The id is appended as the last path segment of the external images content URI, so
            // the stored file path is not used here.
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(id))
                .build()
                .toString();
        }

        return path;
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (o == null) {
                return false;
            }
            Image other = (Image) o;
            // Equality compares paths ignoring case; two null paths are equal, and hashCode matches.
            return this.path == null ? other.path == null : this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // An argument that is not an Image reaches here after the caught cast failure, so equality
        // falls back to identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                // Folding each character through upper and then lower case gives paths like
                // "A.jpg" and "a.JPG" the same hash, as equalsIgnoreCase requires.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return h;
    }
}
