// Stand-in for the outside interface NetPreparedListener (com.taobao.android.alinnkit.intf, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void onSucceeded(Object a0);
}
