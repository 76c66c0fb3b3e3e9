// Stand-in for the IM SDK interface IFloatViewChangeListener (com.alibaba.mobileim.kit.chat.presenter.IFloatViewChangeListener): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.presenter;

public interface IFloatViewChangeListener {
    default void onFloatViewShow(android.view.View p0) {
    }

    default void onFloatViewHide() {
    }
}
