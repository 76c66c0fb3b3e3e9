/*
 * Lets the bottom fragment read and flip the host's sheet expansion; CamBottomFragment casts its
 * host activity to this type.
 */
package com.alibaba.wireless.launch.ma

interface ICamInterface {
    fun getCurrentBottomExpendState():Boolean
    fun setBottomSheetState(isExpand:Boolean)
}
