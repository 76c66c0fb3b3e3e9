// Stand-in for the IM SDK interface ICustomPopupWindowChangeListener (com.alibaba.mobileim.kit.chat.presenter.ICustomPopupWindowChangeListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.presenter;

public interface ICustomPopupWindowChangeListener {
    default void onCustomPopupWindowShow(android.view.View p0) {
    }

    default void onCustomPopupWindowDismiss() {
    }
}
