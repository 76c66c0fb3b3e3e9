// Stand-in for the outside class TinyImageLoader (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageLoader {
    public TinyImageLoader() {
    }

    /** Told the results of a batch of image loads. */
    public static class ImageBatchLoadCallback {
        public ImageBatchLoadCallback() {
        }

        public void onLoadComplete(java.util.List<com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult> resultList) {
        }
    }
}
