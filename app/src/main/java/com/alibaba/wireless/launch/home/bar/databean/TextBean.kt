/*
 * Holds one run of tip text with its optional color, font-size string and bold flag.
 */
package com.alibaba.wireless.launch.home.bar.databean

import java.io.Serializable
import mtopsdk.mtop.domain.IMTOPDataObject

data class TextBean(
    var content: String? = null,
    var color: String? = null,
    var fontSize: String? = null,
    var bold: Boolean = false
) : Serializable, IMTOPDataObject
