/*
 * Unchecked exception declared by the engines' create, preview and live methods.
 */
package com.taobao.living.api;

import com.alibaba.wireless.belrevia.Dog;

public class TBMediaSDKException extends RuntimeException {

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }
}
