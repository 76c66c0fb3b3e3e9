/*
 * Declares a single callback, onCallSku, with no arguments and no result.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage;

public interface OnCallSkuInterface {
    void onCallSku();
}
