// Stand-in for the IM SDK interface CustomGoodsFocusAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomGoodsFocusAdvice {
    default <T> T getCustomGoodsFoucusView(String p0, android.widget.BaseAdapter p1) {
        return null;
    }

    default <T> T getCustomGoodsFocusView(java.util.List p0, int p1, android.widget.BaseAdapter p2) {
        return null;
    }

    default <T> T enableCustomFocusAdvice() {
        return null;
    }

    default void startGetGoodsInfo(String p0, android.widget.BaseAdapter p1) {
    }
}
