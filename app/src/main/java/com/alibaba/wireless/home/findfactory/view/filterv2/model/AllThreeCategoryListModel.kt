/*
 * Holds a titled group for AllThreeCategoryTitleAdapter, whose selection flag drives that
 * adapter's styling, along with a nullable list of child categories.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.model

import com.alibaba.wireless.belrevia.Dog

import java.util.ArrayList

class AllThreeCategoryListModel {
    //title name
    var titleName: String? = ""
    //是否选中
    var isSelect = false
    //子分类
    var itemList: ArrayList<AllThreeCategoryListChildModel>? = null

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }
}
