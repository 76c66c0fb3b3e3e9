// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.ZoomImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view;

import android.view.ViewGroup;

public class ZoomImageView {
    public Object getLayoutParams() { return null; }
    public ViewGroup getParent() { return null; }
    public void scaleImage() { }
    public void setAutoRelease(boolean p0) { }
    public void setImageUrl(Object p0) { }
    public void setOnImageTouchListener(Object p0) { }
}
