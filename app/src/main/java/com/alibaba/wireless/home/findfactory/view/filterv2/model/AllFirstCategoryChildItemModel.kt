/*
 * Holds one child category entry: its title, image URL, code and data strings, all nullable and
 * empty by default.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.model

import com.alibaba.wireless.belrevia.Dog

class AllFirstCategoryChildItemModel {
    //分类标题
    var titleName: String? = ""
    var imageUrl: String? = ""
    var code: String? = ""
    var data: String? = ""

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }
}
