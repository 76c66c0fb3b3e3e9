/*
 * Carries one value entry as an MTOP data object: a nullable NumberModel plus type, text and icon
 * strings that default to empty.
 */
package com.alibaba.wireless.aisearch.model

import com.alibaba.wireless.aisearch.model.bean.NumberModel
import mtopsdk.mtop.domain.IMTOPDataObject

class ValueModel : IMTOPDataObject {

    var value: NumberModel? = null

    // 类型
    var type: String = ""

    // 品牌属性名
    var text: String = ""

    // 图片链接
    var icon: String = ""
}
