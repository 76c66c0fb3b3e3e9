/*
 * Turns render callbacks for one FlipperComponentData into RenderResultEvent posts on the default
 * EventBus, keyed by the data's index. onForeground stamps a start time, onRenderSuccess reports
 * success with the elapsed time when a stamp exists, and onRenderFailed reports failure; the
 * remaining callbacks do nothing.
 */
package com.alibaba.wireless.flipper.components

import com.alibaba.wireless.flipper.event.RenderResultEvent
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance

import de.greenrobot.event.EventBus

open class Weex2RenderStateListener(val data: FlipperComponentData) : IMUSRenderListener {

    /**
     * Stays null until onForeground runs, and while null the success event carries no renderTime.
     */
    private var mRenderStartTime: Long? = null

    override fun onRenderSuccess(instance: MUSInstance?) {
        val props = mutableMapOf("index" to data.index.toString())
        mRenderStartTime?.let {
            val end = System.currentTimeMillis()
            // Example: foreground at 1000 ms and success at 1350 ms put renderTime "350".
            props["renderTime"] = (end - it).toString()
        }
        EventBus.getDefault().post(RenderResultEvent(true, props))
    }

    override fun onForeground(instance: MUSInstance?) {
        mRenderStartTime = System.currentTimeMillis()
    }

    override fun onFatalException(instance: MUSInstance?, code: Int, errMsg: String?) {}

    override fun onRenderFailed(
            instance: MUSInstance?,
            code: Int,
            errMsg: String?,
            loadSuccess: Boolean
    ) {
        // Failure events carry only the index, never a render time.
        EventBus.getDefault().post(
            RenderResultEvent(false, mapOf("index" to data.index.toString()))
        )
    }

    override fun onDestroyed(instance: MUSDKInstance?) {}

    override fun onJSException(instance: MUSInstance?, code: Int, errMsg: String?) {}

    override fun onRefreshFailed(
            instance: MUSInstance?,
            code: Int,
            errMsg: String?,
            loadSuccess: Boolean
    ) {}

    override fun onRefreshSuccess(instance: MUSInstance?) {}

    override fun onPrepareSuccess(instance: MUSInstance?) {}

}
