// Stand-in for the DAI on-device computing SDK interface DAIIosCallback: only what the app calls.
package com.tmall.android.dai;

public interface DAIIosCallback {
    void onResult(boolean b, java.util.Map<String, Object> result);
}
