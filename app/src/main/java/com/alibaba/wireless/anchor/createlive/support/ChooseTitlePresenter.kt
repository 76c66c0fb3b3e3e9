/*
 * Presenter for the title-choosing screen. getBaseInfo passes the listener to the create-live info
 * request, and getTitleContent returns null.
 */
package com.alibaba.wireless.anchor.createlive.support

import com.alibaba.wireless.anchor.base.mvp.BasePresenter
import com.alibaba.wireless.anchor.createlive.support.history.IChooseTitleContract
import com.alibaba.wireless.anchor.mtop.AnchorBusiness
import com.alibaba.wireless.net.NetDataListener

class ChooseTitlePresenter : BasePresenter<IChooseTitleContract.IChooseTitleView>(),
    IChooseTitleContract.IChooseTitleView {

    override fun getBaseInfo(listener: NetDataListener?) {
        AnchorBusiness.getCreateLiveInfo(listener)
    }

    fun getTitleContent(): List<HistoryTitleBean>? {
        return null
    }
}
