// Stand-in for the outside class ImageLoaderPlugin (com.taobao.gcanvas.plugin, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.plugin;

public class ImageLoaderPlugin {
    public ImageLoaderPlugin() {
    }

    public void loadImage(String a0, long a1, String a2) {
    }

    public void triggerLoadImageCallback(long a0, boolean a1, Object a2, int a3, int a4, String a5) {
    }

    public void triggerLoadImageCallback(long a0, boolean a1, int[] a2, int a3, int a4, String a5) {
    }
}
