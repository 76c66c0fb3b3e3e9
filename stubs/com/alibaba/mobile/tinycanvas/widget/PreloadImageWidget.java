// Stand-in for the outside class PreloadImageWidget (com.alibaba.mobile.tinycanvas.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.widget;

import com.alibaba.mobile.tinycanvas.misc.TinyImageBatchLoadParams;
import com.alibaba.mobile.tinycanvas.misc.TinyImageLoaderParams;

public class PreloadImageWidget {
    public PreloadImageWidget() {
    }

    public PreloadImageWidget(TinyImageLoaderParams a0) {
    }

    public void doPreloadImage(TinyImageBatchLoadParams a0, Object a1) {
    }
}
