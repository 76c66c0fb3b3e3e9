// Stand-in for the DAI on-device computing SDK interface DAICallback: only what the app calls.
package com.tmall.android.dai;

public interface DAICallback {
    default void onSuccess() { }
    void onError(com.tmall.android.dai.DAIError daiError);
    void onSuccess(Object... objects);
}
