// Stand-in for the IM SDK interface OnEditTextDrawableClickListener (com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.ui.common.clipboard;

public interface OnEditTextDrawableClickListener {
    void onClick();
}
