/*
 * Callback that passes an UpNewNormalHeaderTab and a list of NormalHeaderItem to whoever
 * implements onUpdate.
 */
package com.alibaba.wireless.workbench.v2.upnew

import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab
import headermodel.NormalHeaderItem

interface IUpNewHeaderUpdateListener {
    fun onUpdate(upNewNormalHeaderTab: UpNewNormalHeaderTab, normalHeaderItems: List<NormalHeaderItem>)
}
