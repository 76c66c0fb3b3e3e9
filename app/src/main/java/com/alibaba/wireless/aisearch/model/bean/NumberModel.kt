package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * A numeric value of the AI score summary: the number as text, its unit, and how it is shown
 * ("eq" as is, "gt" with a trailing "+", "lt" after "< ").
 */
class NumberModel : IMTOPDataObject {
    var value: String = ""
    var unit: String = ""
    var showType: String = ""
}
