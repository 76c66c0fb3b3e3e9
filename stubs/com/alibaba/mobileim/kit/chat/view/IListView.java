// Stand-in for the IM SDK interface IListView (com.alibaba.mobileim.kit.chat.view.IListView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.view;

public interface IListView {
    default void onInvisibleItemComing() {
    }

    default void onLoadMsg() {
    }

    default void setListAutoScroll(boolean p0) {
    }

    default void setListToPosition(int p0) {
    }

    default void showCloudView() {
    }

    default void hideCloudView() {
    }

    default <T> T finishLoadMsg() {
        return null;
    }

    default void onloadMoreMsg() {
    }

    default void scollListToPosition(int p0) {
    }
}
