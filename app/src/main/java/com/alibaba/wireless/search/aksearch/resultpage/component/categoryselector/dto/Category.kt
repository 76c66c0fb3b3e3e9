/*
 * Holds one selectable category entry in the selector list, with its id, name, image, selection
 * flag and categoryType. The categoryType value picks how the adapter draws the entry.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

import com.alibaba.wireless.roc.data.ComponentData

open class Category: ComponentData {
    var categoryId: Long? = null
    var categoryName: String? = null
    var imgUrl: String? = null
    /**
     * Defaults to true, so a Category built without init starts out selected.
     */
    var isSelect = true
    // 1 为一级分类(有选中状态)
    // 2 为图文分类
    // 3 为纯文本tag分类
    // 4 为隐藏按键
    var categoryType:Int? = null

    var sortOrder:Int? = null

    var cbuCategory:Long? = null

    var haveChildCategory:Boolean = false

    companion object{
        /**
         * Sets only five fields. sortOrder, cbuCategory and haveChildCategory keep their defaults:
         * null, null and false.
         */
        fun init(categoryId:Long?, categoryName:String?, imgUrl:String?, isSelect:Boolean, categoryType:Int?):Category{
            return  Category().also {
                it.categoryId = categoryId
                it.categoryName = categoryName
                it.imgUrl = imgUrl
                it.isSelect = isSelect
                it.categoryType = categoryType
            }
        }
    }
}
