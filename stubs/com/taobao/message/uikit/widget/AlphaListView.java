// Stand-in for the message SDK interface com.taobao.message.uikit.widget.AlphaListView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.view.View;

public interface AlphaListView {
    void setContext(Object p0);
    void setOnTouchingLetterChangedListener(Object p0);
    void setVisibility(int p0);
    public interface OnTouchingLetterChangedListener {
        boolean isAlphaIndex(String p0);
        void onTouchingLetterChanged(String p0);
        void onTouchingLetterDown(String p0);
        void onTouchingLetterUp(String p0);
    }
}
