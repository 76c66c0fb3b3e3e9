// Stand-in for the IM SDK interface TCMCallback (com.alibaba.tcms.TCMCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms;

public interface TCMCallback<T> {
    default void onSuccess(android.location.Location p0) {
    }

    default void onError(int p0, String p1) {
    }
}
