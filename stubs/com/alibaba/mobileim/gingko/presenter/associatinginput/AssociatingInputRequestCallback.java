// Stand-in for the IM SDK interface AssociatingInputRequestCallback (com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputRequestCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.gingko.presenter.associatinginput;

public interface AssociatingInputRequestCallback {
    default void onAssociatingInputRequestRsp(Object p0) {
    }
}
