package com.alibaba.wireless.anchor.base.mvp

/**
 * Base of the anchor screens' presenters for the view type V.
 */
abstract class BasePresenter<V : BaseView> : BaseContract.IPresenter<V>
