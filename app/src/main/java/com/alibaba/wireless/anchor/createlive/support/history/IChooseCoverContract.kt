/*
 * Declares the MVP contract for choosing a cover. The view and the presenter both expose
 * getBaseInfo with an optional network listener. The presenter can also check camera permission,
 * given a context, a dialog view id and a picture event listener.
 */
package com.alibaba.wireless.anchor.createlive.support.history

import android.content.Context
import androidx.annotation.IdRes
import com.alibaba.wireless.anchor.base.mvp.BaseContract
import com.alibaba.wireless.anchor.base.mvp.BaseView
import com.alibaba.wireless.anchor.createlive.support.PicEventListener
import com.alibaba.wireless.net.NetDataListener

interface IChooseCoverContract {
    interface IChooseCoverView : BaseView {
        fun getBaseInfo(listener: NetDataListener?)
    }

    interface IChooseTitlePresenter : BaseContract.IPresenter<IChooseCoverView> {
        fun getBaseInfo(listener: NetDataListener?)
        fun checkCameraPermission(
            context: Context,
            @IdRes dialogId: Int,
            eventListener: PicEventListener
        )
    }
}
