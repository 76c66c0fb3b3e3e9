// Stand-in for the IM SDK interface OnPasteSmilyListener (com.alibaba.mobileim.ui.common.clipboard.OnPasteSmilyListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.ui.common.clipboard;

public interface OnPasteSmilyListener {
    void onPaste(android.view.View p0);
}
