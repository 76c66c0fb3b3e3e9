// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.SinglePointTouchView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.view;

public class SinglePointTouchView extends android.view.View {
    public android.graphics.Point mCenterPoint;
    public float mCurrentSacle;
    public float mDegree;
    private boolean mEditable;
    private java.lang.Object mILabelListener;
    private com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnDeleteListener mOnDeleteListener;
    private com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnEditListener mOnEditListener;
    private com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnRegionDetectListener mOnRegionDetectListener;
    private android.view.View.OnTouchListener mOnTouchListener;
    private float mSacle;
    private float mScale;
    private com.taobao.taopai.business.image.edit.entities.Paster mTag;
    public SinglePointTouchView(android.content.Context p0) { super(p0); }
    public boolean getEditable() { return mEditable; }
    public android.graphics.Bitmap getImageBitmap() { return null; }
    public android.graphics.Matrix getImageMatrix() { return null; }
    public android.graphics.Point getLeftTopCoordinate() { return null; }
    public boolean getOnDeleteListener() { return false; }
    public java.lang.Object getTag() { return null; }
    /** The point p1 turned about the centre p0 by the given angle in degrees. */
    public static android.graphics.Point roationPoint(android.graphics.Point p0, android.graphics.Point p1, float p2) {
        double a = Math.toRadians(p2);
        double dx = p1.x - p0.x, dy = p1.y - p0.y;
        return new android.graphics.Point((int) Math.round(p0.x + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) Math.round(p0.y + dx * Math.sin(a) + dy * Math.cos(a)));
    }
    public java.lang.Object setDegree(float p0) { return null; }
    public void setEditable(boolean p0) { this.mEditable = p0; }
    public void setILabelListener(java.lang.Object p0) { this.mILabelListener = p0; }
    public void setImageBitmap(android.graphics.Bitmap p0, android.graphics.Point p1) {  }
    public void setOnDeleteListener(com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnDeleteListener p0) { this.mOnDeleteListener = p0; }
    public void setOnEditListener(com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnEditListener p0) { this.mOnEditListener = p0; }
    public void setOnRegionDetectListener(com.taobao.taopai.business.image.edit.view.SinglePointTouchView.OnRegionDetectListener p0) { this.mOnRegionDetectListener = p0; }
    public void setOnTouchListener(android.view.View.OnTouchListener p0) { this.mOnTouchListener = p0; }
    public java.lang.Object setSacle(float p0) { return null; }
    public java.lang.Object setScale(float p0) { return null; }
    public void setTag(com.taobao.taopai.business.image.edit.entities.Paster p0) { this.mTag = p0; }
    public interface OnDeleteListener {
        void onDelete(android.view.View p0);
    }
    public interface OnEditListener {
        void onEdit(android.view.View p0);
    }
    public interface OnRegionDetectListener {
        void onDetectInArea();
        void onDetectOutArea();
    }
}
