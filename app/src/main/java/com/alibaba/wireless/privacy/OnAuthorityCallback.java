/*
 * Callback interface with one no-argument confirmation method.
 */
package com.alibaba.wireless.privacy;

public interface OnAuthorityCallback {

    void onComfirm();

}
