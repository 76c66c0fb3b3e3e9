/*
 * Groups a category name with its nullable list of AllFirstCategoryChildItemModel children, which
 * stays null until it is assigned.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.model

import com.alibaba.wireless.belrevia.Dog

import java.util.ArrayList

//分类
class AllFirstCategoryItemModel {
    //分类标题
    var categoryName: String? = ""
    //孩子分类
    var itemList: ArrayList<AllFirstCategoryChildItemModel>? = null

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }
}
