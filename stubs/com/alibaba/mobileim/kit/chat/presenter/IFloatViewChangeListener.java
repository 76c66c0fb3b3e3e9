// Stand-in for the IM SDK interface IFloatViewChangeListener (com.alibaba.mobileim.kit.chat.presenter.IFloatViewChangeListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.presenter;

public interface IFloatViewChangeListener {
    default void onFloatViewShow(android.view.View p0) {
    }

    default void onFloatViewHide() {
    }
}
