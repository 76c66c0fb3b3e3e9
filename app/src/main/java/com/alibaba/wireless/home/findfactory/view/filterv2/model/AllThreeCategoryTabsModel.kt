/*
 * Holds one tab for AllThreeCategoryTabsAdapter: its title, selection flag, image, code, data and
 * a nullable list of the AllThreeCategoryListModel groups beneath it.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.model

import com.alibaba.wireless.belrevia.Dog

import java.util.ArrayList

class AllThreeCategoryTabsModel {
    var titleName: String? = ""
    var isSelect = false
    var img: String? = ""
    var code: String? = ""
    var data: String? = ""
    var children: ArrayList<AllThreeCategoryListModel>? = null

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }
}
