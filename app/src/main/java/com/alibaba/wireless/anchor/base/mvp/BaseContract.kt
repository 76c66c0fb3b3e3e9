package com.alibaba.wireless.anchor.base.mvp

/**
 * Groups the presenter side of the anchor screens' view-presenter contracts; V is the view the
 * presenter serves.
 */
interface BaseContract {
    interface IPresenter<V : BaseView>
}
