/*
 * Holds only the category config, reaching tab items through categoryConfig.list.items.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

public class TabListResponse {

    public CategoryConfigResponse categoryConfig;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
