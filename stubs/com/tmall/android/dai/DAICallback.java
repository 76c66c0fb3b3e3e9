// Stand-in for the DAI on-device computing SDK interface DAICallback: only what the app calls.
package com.tmall.android.dai;

public interface DAICallback {
    default void onError(com.tmall.android.dai.DAIError arg0) { }
    default void onSuccess() { }
    default void onSuccess(Object arg0) { }
}
