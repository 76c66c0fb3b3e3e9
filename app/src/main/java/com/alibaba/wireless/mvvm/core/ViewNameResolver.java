package com.alibaba.wireless.mvvm.core;

/**
 * Turns a layout tag into the class name of the view it stands for, as LayoutInflater reads
 * tags: a name with a dot is already a full class name; View, ViewStub and SurfaceView live in
 * android.view, WebView in android.webkit, and every other short name in android.widget.
 */
public class ViewNameResolver {

    public String resolve(String name) {
        if (name == null || name.indexOf('.') >= 0) {
            return name;
        }
        switch (name) {
            case "View":
            case "ViewStub":
            case "SurfaceView":
            case "TextureView":
                return "android.view." + name;
            case "WebView":
                return "android.webkit." + name;
            default:
                return "android.widget." + name;
        }
    }
}
