package com.alibaba.wireless.buyerorder.popup

/**
 * PopWindow回调
 */
interface PopWindowCallBack {

    /**
     * 弹层销毁
     */
    fun onWindowDismiss()

}
