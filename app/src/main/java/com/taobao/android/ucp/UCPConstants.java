/*
 * Holds the string key constant K_UCPCOMMON_INSTANCE_ID and has no other members apart from its
 * static initializer.
 */
package com.taobao.android.ucp;

import com.alibaba.wireless.belrevia.Dog;

public class UCPConstants {
    public static final String K_UCPCOMMON_INSTANCE_ID = "kUCPCommonInstanceId";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }
}
