/*
 * Wrapper holding the navigator list in a public field named list.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

public class NavigatorConfigResponse {
    public NavigatorListResponse list;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
