/*
 * Defines the TAG string constant for the render package.
 */
package com.alibaba.triver.triver_render;

import com.alibaba.wireless.belrevia.Dog;

public class TBEngineConstants {

    public static final String TAG = "TBWebEngine";

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }
}
