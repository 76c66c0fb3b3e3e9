// Stand-in for the IM SDK interface AssociatingInputRequestCallback (com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputRequestCallback): only the members that the app calls.
package com.alibaba.mobileim.gingko.presenter.associatinginput;

public interface AssociatingInputRequestCallback {
    default void onAssociatingInputRequestRsp(Object p0) {
    }
}
