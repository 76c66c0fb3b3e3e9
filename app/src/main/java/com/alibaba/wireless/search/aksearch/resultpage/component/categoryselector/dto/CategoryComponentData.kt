/*
 * Holds the selected category ids, both held as strings, next to the related category info blocks.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class CategoryComponentData {
    var selectedProCategoryIds: String = ""
    var selectedCategoryId: String = ""
    var normalCatInfoRelatedToProCat: NormalCatInfoRelatedToProCat? = null
    var professionalCatInfo:ProfessionalCatInfo? = null
}
