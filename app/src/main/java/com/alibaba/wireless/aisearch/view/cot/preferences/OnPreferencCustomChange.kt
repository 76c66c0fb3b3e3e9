/*
 * Callback for custom input in a preference group, reporting each edit and the done action.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean

interface OnPreferencCustomChange {
    fun onCustomChange(custom: String, parentPosition: Int, child: AIPreferenceTitleBean)
    fun onCustomDoneClick(custom: String, parentPosition:Int,child: AIPreferenceTitleBean)
}
