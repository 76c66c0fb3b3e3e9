/*
 * Mtop data object holding a type, text, icon and an optional NumberModel value.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class ValueModel : IMTOPDataObject {
    var type: String = ""
    var text: String = ""
    var value: NumberModel? = null
    var icon: String = ""
}
