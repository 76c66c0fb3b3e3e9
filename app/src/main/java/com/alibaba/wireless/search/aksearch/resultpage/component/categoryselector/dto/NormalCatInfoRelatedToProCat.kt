/*
 * Wraps one nullable list of NormalCatInfo entries, null until assigned.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class NormalCatInfoRelatedToProCat {
    var normalCatInfos: ArrayList<NormalCatInfo>? = null
}
