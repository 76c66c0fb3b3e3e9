/*
 * @Keep stops shrinking tools from removing or renaming it; isExposed, declared in the body, is
 * outside equals, hashCode, copy and toString.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab

import androidx.annotation.Keep

@Keep
data class AITabBean(
    var name: String? = null,
    var checked: String? = null,
    var urlKey: String? = null,
    var value: String? = null,
    var selectedImageUrl: String? = null,
    var unselectedImageUrl: String? = null,
    var expoStr: String? = null
) {
    var isExposed: Boolean = false
}
