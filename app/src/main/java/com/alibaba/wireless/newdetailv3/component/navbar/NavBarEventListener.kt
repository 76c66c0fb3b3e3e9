/*
 * Receives each nav bar click as an icon type plus the current, possibly null, share model.
 */
package com.alibaba.wireless.newdetailv3.component.navbar

import com.alibaba.wireless.newdetail.model.NDShareModel

interface NavBarEventListener {
    fun onClick(type: NavBarIconType, shareModel: NDShareModel?)
}
