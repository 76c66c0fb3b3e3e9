// Stand-in for the IM SDK interface ICustomViewChangeListener (com.alibaba.mobileim.kit.chat.presenter.ICustomViewChangeListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.presenter;

public interface ICustomViewChangeListener {
    default void onCustomViewShow(android.view.View p0) {
    }

    default void onCustomViewHide() {
    }
}
