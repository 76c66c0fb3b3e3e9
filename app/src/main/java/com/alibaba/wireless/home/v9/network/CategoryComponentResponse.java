/*
 * Groups the tab list configuration and a separate CategoryConfig style object, both as public
 * fields.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

public class CategoryComponentResponse {

    public CategoryConfigResponse categoryConfig;
    public CategoryConfig staticPromotionConfig;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
