// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.TPSingleTouchView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class TPSingleTouchView extends android.view.View {
    private android.graphics.PointF mCenterPoint;
    private boolean mEditable;
    private android.graphics.Bitmap mImageBitmap;
    private float mImageScale;
    private java.lang.Object mOnClickListener;
    private java.lang.Object mOnDeleteListener;
    private int mVisibility;
    public TPSingleTouchView(android.content.Context p0) { super(p0); }
    public java.lang.Object getControlHeight() { return null; }
    public java.lang.Object getControlWidth() { return null; }
    public boolean isEditable() { return mEditable; }
    public void setCenterPoint(android.graphics.PointF p0) { this.mCenterPoint = p0; }
    public void setEditable(boolean p0) { this.mEditable = p0; }
    public void setImageBitmap(android.graphics.Bitmap p0) { this.mImageBitmap = p0; }
    public void setImageScale(float p0) { this.mImageScale = p0; }
    public void setOnClickListener(java.lang.Object p0) { this.mOnClickListener = p0; }
    public void setOnDeleteListener(java.lang.Object p0) { this.mOnDeleteListener = p0; }
    public void setVisibility(int p0) { this.mVisibility = p0; }
    public static class OnDeleteListener {
        public OnDeleteListener() { }
        public void onDelete() {  }
    }
}
