/*
 * One check's outcome: a pass flag plus text detail, both empty-valued by default.
 */
package com.alibaba.wireless.rehoboam.observability.ability

data class DetectState(var isSuccess: Boolean = false, var detectContent: String = "")
