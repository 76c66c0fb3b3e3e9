/*
 * Receives the report URL when the stop button in `EndLiveWindow` is tapped.
 */
package com.alibaba.wireless.anchor.view.data

interface IEndViewWindowCallback {

    fun onFinish(reportUrl:String)
}
