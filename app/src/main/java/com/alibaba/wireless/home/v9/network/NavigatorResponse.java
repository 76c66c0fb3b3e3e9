/*
 * Top of the navigator payload: the config chain down to the word array, plus a search bar Config
 * object.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.widget.title.Config;

public class NavigatorResponse {
    public NavigatorConfigResponse config;
    public Config searchBarStaticData; // 临时数据使用

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
