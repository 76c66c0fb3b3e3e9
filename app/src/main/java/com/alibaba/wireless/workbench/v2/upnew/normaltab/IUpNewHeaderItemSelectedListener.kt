/*
 * Callback that is told which header position was chosen and the item at that position.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import headermodel.NormalHeaderItem

interface IUpNewHeaderItemSelectedListener {
    fun onSelected(position : Int, headerItem : NormalHeaderItem)
}
