/*
 * Wraps the list of V9TabItem entries in a public field, null until set.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.V9TabItem;

import java.util.List;

public class CategoryConfigListResponse {

    public List<V9TabItem> items;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

}
