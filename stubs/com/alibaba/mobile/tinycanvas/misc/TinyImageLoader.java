// Stand-in for the outside class TinyImageLoader (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageLoader {
    public TinyImageLoader() {
    }

    public static class ImageBatchLoadCallback {
        public ImageBatchLoadCallback() {
        }
    }
}
