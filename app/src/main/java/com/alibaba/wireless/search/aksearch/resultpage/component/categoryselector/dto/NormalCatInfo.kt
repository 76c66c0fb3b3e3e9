/*
 * Holds an ordinary category's id, name, and two mutable boolean flags.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class NormalCatInfo {
    var relatedProfessionCatId: Boolean = false
    var selected: Boolean = false
    var catId: Long = -99
    var name: String = ""
}
