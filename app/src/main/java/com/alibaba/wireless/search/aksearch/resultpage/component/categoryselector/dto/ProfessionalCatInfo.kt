/*
 * Groups ProfessionCat lists under string keys in one nullable map.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

/**
 * 行业大类根目录
 */
class ProfessionalCatInfo {
    var professionalCatInfo: HashMap<String, List<ProfessionCat>>? = null
}
