// Stand-in for the IM SDK interface LetterListView (com.alibaba.mobileim.fundamental.widget.LetterListView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public interface LetterListView {
    public interface OnTouchingLetterChangedListener {
    }

    default <T> T setOnTouchingLetterChangedListener(Object p0) {
        return null;
    }

    default void setVisibility(int p0) {
    }
}
