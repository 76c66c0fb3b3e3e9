// Stand-in for the outside interface IANAsyncCallback (com.alibaba.anynetwork.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.callback;

public interface IANAsyncCallback {
    default void onError(Object a0) {
    }

    void onProgress(long a0, long a1);
}
