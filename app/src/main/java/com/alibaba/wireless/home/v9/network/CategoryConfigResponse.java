/*
 * Extra wrapper level holding the CategoryConfigListResponse under the name list.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

public class CategoryConfigResponse {

    public CategoryConfigListResponse list;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

}
