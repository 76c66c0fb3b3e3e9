// Stand-in for the IM SDK interface CustomGoodsFocusAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomGoodsFocusAdvice {
    android.view.View getCustomGoodsFoucusView(String p0, android.widget.BaseAdapter p1);

    android.view.View getCustomGoodsFocusView(java.util.List<com.alibaba.mobileim.conversation.YWMessage> p0, int p1, android.widget.BaseAdapter p2);

    boolean enableCustomFocusAdvice();

    void startGetGoodsInfo(String p0, android.widget.BaseAdapter p1);
}
