// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.ZoomImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view;

import android.view.ViewGroup;

public class ZoomImageView {
    private Object mOnImageTouchListener;
    private boolean mAutoRelease;
    private Object mLayoutParams;
    private ViewGroup mParent;
    private Object mImageUrl;
    public Object getLayoutParams() { return mLayoutParams; }
    public ViewGroup getParent() { return mParent; }
    public void scaleImage() { }
    public void setAutoRelease(boolean p0) { this.mAutoRelease = p0; }
    public void setImageUrl(Object p0) { this.mImageUrl = p0; }
    public void setOnImageTouchListener(Object p0) { this.mOnImageTouchListener = p0; }
}
