// Stand-in for the IM SDK interface IYWContactOperateNotifyAdditionalListener (com.alibaba.mobileim.contact.IYWContactOperateNotifyAdditionalListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyAdditionalListener {
    default void onNotifyServerAdd(Object p0) {
    }

    default void onNotifySuggestAdd(Object p0) {
    }

    default void onNotifyAcceptOK(Object p0) {
    }

    default void onNotifyAcceptDeny(Object p0) {
    }

    default void onNotifyContactsNeedSync() {
    }
}
