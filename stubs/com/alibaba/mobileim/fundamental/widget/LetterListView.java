// Stand-in for the IM SDK interface LetterListView (com.alibaba.mobileim.fundamental.widget.LetterListView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public interface LetterListView {
    /** Told the letter under the finger (empty when it leaves the letters). */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String alpha);
    }

    default <T> T setOnTouchingLetterChangedListener(Object p0) {
        return null;
    }

    default void setVisibility(int p0) {
    }
}
