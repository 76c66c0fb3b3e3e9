// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.view.PhotoViewAttacher: only its
// tap listener type, which PhotoView calls.
package com.taobao.taopai.business.image.preview.view;

public class PhotoViewAttacher {
    private PhotoViewAttacher() { }

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);
    }
}
