/*
 * Adds no state to Category; only its runtime type sets it apart.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 筛选框叶子类目占位添加全部类目
 */
public class AllCategoryPlaceHolder extends Category {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
