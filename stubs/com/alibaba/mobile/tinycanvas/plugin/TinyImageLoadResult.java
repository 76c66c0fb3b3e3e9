// Stand-in for the outside class TinyImageLoadResult (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

import android.graphics.Bitmap;

public class TinyImageLoadResult {
    public TinyImageLoadResult() {
    }

    public Object height;

    public Object id;

    public String path;

    public Object success;

    public Object width;

    public TinyImageLoadResult(String a0) {
    }

    public TinyImageLoadResult(String a0, Bitmap bitmap) {
    }
}
