/*
 * Callback reporting edited price bounds, as strings, for the group at parentPosition.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

interface OnPreferencePriceChange {
    fun onPriceChange( parentPosition: Int,parentSelect:Boolean,priceStart:String,priceEnd:String)
}
