/*
 * Initializes TRiverSDK with the Application object from AppUtil and a false flag whose meaning
 * lies inside the SDK.
 */
package com.alibaba.wireless.container.miniapp;

import androidx.annotation.Keep;

import com.alibaba.triver.TRiverSDK;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

@Keep
public class MiniAppInitTask {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }
    
    public static void init() {
        TRiverSDK.init(AppUtil.getApplication(), false);
    }
}
