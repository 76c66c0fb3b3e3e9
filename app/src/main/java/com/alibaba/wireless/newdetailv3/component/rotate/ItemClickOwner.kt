/*
 * Callback contract for an item's tap and long press by position.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

interface ItemClickOwner {
    fun onItemClick(position: Int)
    fun onItemLongClick(position: Int)
}
