/*
 * Single no-argument initialization hook; @Keep stops code shrinking from removing or renaming it.
 */
package com.alibaba.wireless.cbumessage.init;

import androidx.annotation.Keep;

@Keep
public interface InitCallback {
    void onInit();
}
