// Stand-in for the IM SDK interface IButtonStyleInflater (com.taobao.wangxin.inflater.data.adapter.IButtonStyleInflater): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.taobao.wangxin.inflater.data.adapter;

public interface IButtonStyleInflater {
    default void drawButtonBlue(android.widget.TextView p0) {
    }

    default void drawButtonGray(android.widget.TextView p0) {
    }

    default void drawButtonNaked(android.widget.TextView p0) {
    }

    default void drawButtonTheme(android.widget.TextView p0) {
    }
}
