// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.view.PhotoView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.preview.view;

public class PhotoView extends android.view.View {
    private android.view.ViewGroup.LayoutParams mLayoutParams;
    private com.taobao.taopai.business.image.preview.view.PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private android.widget.ImageView.ScaleType mScaleType;
    public PhotoView(android.content.Context p0) { super(p0); }
    public void setLayoutParams(android.view.ViewGroup.LayoutParams p0) { this.mLayoutParams = p0; }
    public void setOnViewTapListener(com.taobao.taopai.business.image.preview.view.PhotoViewAttacher.OnViewTapListener p0) { this.mOnViewTapListener = p0; }
    public void setScaleType(android.widget.ImageView.ScaleType p0) { this.mScaleType = p0; }
}
