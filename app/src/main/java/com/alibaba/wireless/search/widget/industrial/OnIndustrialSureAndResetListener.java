/*
 * Single-method callback that receives one String through sureOrReset.
 */
package com.alibaba.wireless.search.widget.industrial;

public interface OnIndustrialSureAndResetListener {
    void sureOrReset(String str);
}
