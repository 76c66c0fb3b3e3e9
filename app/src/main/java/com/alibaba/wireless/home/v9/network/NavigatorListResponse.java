/*
 * Holds the navigator words as an untyped fastjson array, null until set.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;

public class NavigatorListResponse {
    public JSONArray words;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
