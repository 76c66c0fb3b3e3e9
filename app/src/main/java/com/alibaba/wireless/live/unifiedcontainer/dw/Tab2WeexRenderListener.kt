/*
 * Implements every IMUSRenderListener callback as an empty method, so a plain instance ignores all
 * render, refresh, lifecycle and error events.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw

import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance

/**
 * Open so a subclass can override only the callbacks it needs and inherit no-ops for the rest.
 */
open class Tab2WeexRenderListener : IMUSRenderListener {
    override fun onRenderSuccess(instance: MUSInstance?) {

    }

    override fun onRenderFailed(instance: MUSInstance?, code: Int, message: String?, fatal: Boolean) {

    }

    override fun onRefreshSuccess(instance: MUSInstance?) {

    }

    override fun onRefreshFailed(
        instance: MUSInstance?,
        code: Int,
        message: String?,
        fatal: Boolean
    ) {

    }

    override fun onDestroyed(instance: MUSDKInstance?) {

    }

    override fun onFatalException(instance: MUSInstance?, code: Int, message: String?) {

    }

    override fun onForeground(instance: MUSInstance?) {

    }

    override fun onPrepareSuccess(instance: MUSInstance?) {

    }

    override fun onJSException(instance: MUSInstance?, code: Int, message: String?) {

    }
}
