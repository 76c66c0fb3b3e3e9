// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.view.OnImageTouchListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view;

import android.view.View;

public interface OnImageTouchListener {
    void onDoubleTap();
    void onLongTouch(View p0);
    void onScaleBegin();
    void onSingleTouch();
}
