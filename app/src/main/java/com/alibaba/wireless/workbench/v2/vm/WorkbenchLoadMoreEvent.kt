/*
 * Carries the identifiers of one load-more request; every field defaults to zero or an empty
 * string.
 */
package com.alibaba.wireless.workbench.v2.vm

data class WorkbenchLoadMoreEvent(
    val hashCode: Int = 0,
    val recordId: String? = "",
    val recordIndex: String? = "",
    val spm: String? = "",
    val sceneName: String = ""
) {
}
