/*
 * Holds one selectable child category with its name, image URL, code and data strings, and starts
 * out unselected.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.model

import com.alibaba.wireless.belrevia.Dog

class AllThreeCategoryListChildModel {
    var categoryName: String? = ""
    var isSelect = false
    var imageUrl: String? = ""
    var code: String? = ""
    var data: String? = ""

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }
}
