/*
 * Empty marker event, posted on EventBus when the header starts refreshing.
 */
package com.alibaba.wireless.home.v10.header;

import com.alibaba.wireless.belrevia.Dog;

public class HeaderResetEvent {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
