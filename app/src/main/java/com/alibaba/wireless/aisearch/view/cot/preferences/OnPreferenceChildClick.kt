/*
 * Callback for a tap on one group option, carrying the wanted selection and any option being
 * deselected.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import com.alibaba.wireless.aisearch.model.AIPreferenceBean

interface OnPreferenceChildClick {

    fun onChildClick(parentPosition: Int, child: AIPreferenceBean, targetSelect: Boolean,chidPosition:Int, unSelectChild: AIPreferenceBean?)
}
