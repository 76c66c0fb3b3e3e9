/*
 * Renders a pop through a Weex 2.0 fragment and reports its failures to the pop callback. The init
 * block wires the fragment's render, gesture and overscroll listeners. Fatal and render-failed
 * events become an AKAbilityError with a PopErrorView, but only after onCreateView has stored the
 * callback, context and params. Gesture and overscroll events update mCanScroll, which
 * canContentViewScrollVertically reads. Lifecycle events are forwarded to the Weex instance.
 */
package com.taobao.android.tbabilitykit.weex.pop.render

import android.view.View

import com.taobao.android.abilitykit.AKAbilityError
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.render.AKFragmentPopRender
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback
import com.taobao.android.tbabilitykit.zenlarex.pop.render.PopErrorView
import com.taobao.android.weex_ability.page.WeexFragment
import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.android.weex_framework.ui.IRenderComponent

import org.json.JSONObject

class TAKWeex2Render<P : AKPopParams, CTX : AKUIAbilityRuntimeContext>(private val weexFragment: WeexFragment) :
    AKFragmentPopRender<P, CTX>(weexFragment) {
    private var mCallback: IAKPopRenderCallback? = null
    var mAkCtx: CTX? = null
    var mParams: P? = null
    /**
     * The gesture listener, the overscroll listener and the scroll check all share this flag;
     * whichever event arrives last sets its value.
     */
    private var mCanScroll = false
    init {

        weexFragment.renderListener = object : IMUSRenderListener {
            override fun onJSException(instance: MUSInstance?, errCode: Int, msg: String?) {

            }

            override fun onRenderSuccess(instance: MUSInstance?) {
            }

            override fun onFatalException(instance: MUSInstance?, errCode: Int, msg: String?) {
                errorCallback(errCode, msg)
            }

            override fun onRenderFailed(instance: MUSInstance?, errCode: Int, msg: String?, isErrorReportToServer: Boolean) {
                errorCallback(errCode, msg)
            }

            override fun onRefreshSuccess(instance: MUSInstance?) {
            }

            override fun onRefreshFailed(instance: MUSInstance?, errCode: Int, msg: String?, isErrorReportToServer: Boolean) {
            }

            override fun onForeground(instance: MUSInstance?) {
            }

            override fun onDestroyed(instance: MUSDKInstance?) {
            }

            override fun onPrepareSuccess(instance: MUSInstance?) {
            }

        }

        weexFragment.setGestureStateListener {
            mCanScroll = it
        }
        weexFragment.setOverScrollListener(object : IRenderComponent.OverscrollListener {
            override fun onOverscroll(direction: Double, extra: JSONObject?) {
                // True unless extra holds a y value of zero or more. For example, y = -12 gives
                // true, y = 5 gives false, and a missing extra or key gives true. The result also
                // tells the content view's parents whether to stop intercepting touches.
                mCanScroll = extra?.optDouble("y")?.let { it >= 0 } != true
                mContentView?.requestDisallowInterceptTouchEvent(mCanScroll)
            }

        })
        //初始值是true，默认设置一个可以滑动的状态
        mCanScroll = true
    }

    /**
     * Any negative direction always returns false; every other direction reports the latest
     * mCanScroll.
     */
    override fun canContentViewScrollVertically(contentView: View, direction: Int): Boolean {
        //默认是可以向下滑动的。
        if (direction < 0) return false
        return mCanScroll
    }
    /**
     * These are stored before the super call, so errorCallback has them for any render failure
     * that follows.
     */
    override fun onCreateView(akCtx: CTX, params: P, viewAttachTo: View?, callback: IAKPopRenderCallback) {
        mCallback = callback
        mAkCtx = akCtx
        mParams = params
        super.onCreateView(akCtx, params, viewAttachTo, callback)
    }

    private fun errorCallback(errCode: Int?, errMsg: String?) {
        // Errors that arrive before onCreateView, or while no activity is attached, are dropped
        // without a report.
        if (mActivity != null && mAkCtx != null && mParams != null && mCallback != null) {
            mCallback!!.onRenderFailed(
                AKAbilityError(
                    10000,
                    "weex 2.0 error code:$errCode, msg:$errMsg"
                ),
                PopErrorView(mActivity!!, mAkCtx!!, mParams!!)
            )
        }
    }

    override fun onLifecycleCallback(eventName: String, params: com.alibaba.fastjson.JSONObject?) {
        // Both offset events refresh the fragment's viewport; every event, these included, is then
        // forwarded to the Weex instance if one exists.
        when (eventName) {
            "std_pop_offset_enable" -> weexFragment.updateViewPort()
            "std_pop_offset_disable" -> weexFragment.updateViewPort()
            else -> {
            }
        }
        weexFragment.instance?.sendInstanceMessage(eventName, params)
    }
}
