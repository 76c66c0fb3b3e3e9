/*
 * Callback that receives a byte array through onData.
 */
package com.alibaba.security.biometrics.build;

public interface DataCallback {

    void onData(byte[] data);
}
