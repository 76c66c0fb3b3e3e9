/*
 * Holds a profession category's two ids, name, image string and selection flag.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class ProfessionCat {
    var catId: Long = -99
    var cbuCategoryId: Long = -99
    var name: String = ""
    var img: String = ""
    var selected: Boolean = false
}
