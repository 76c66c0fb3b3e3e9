/*
 * Parsed result of the search keyword refresh: an untyped JSON array of words plus a URL string.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;

public class HotWordRefreshResponse {

    public JSONArray words;
    public String homepageUrl;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
