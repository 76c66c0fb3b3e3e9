/*
 * Declares the MVP contract for choosing a title, where the view and its presenter both expose
 * getBaseInfo with an optional network listener.
 */
package com.alibaba.wireless.anchor.createlive.support.history

import com.alibaba.wireless.anchor.base.mvp.BaseContract
import com.alibaba.wireless.anchor.base.mvp.BaseView
import com.alibaba.wireless.net.NetDataListener

interface IChooseTitleContract {
    interface IChooseTitleView : BaseView {
        fun getBaseInfo(listener: NetDataListener?)
    }

    interface IChooseTitlePresenter : BaseContract.IPresenter<IChooseTitleView> {
        fun getBaseInfo(listener: NetDataListener?)
    }
}
