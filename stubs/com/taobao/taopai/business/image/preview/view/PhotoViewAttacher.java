// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.image.preview.view.PhotoViewAttacher: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.preview.view;

public interface PhotoViewAttacher {
    public static class OnViewTapListener {
        public OnViewTapListener() { }
    }
}
