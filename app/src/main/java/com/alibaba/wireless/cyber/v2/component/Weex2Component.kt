/*
 * Wraps a Weex2 recycle component that shows a plain white splash, listens to its own render
 * events, and follows the host's lifecycle when the context is a LifecycleOwner. Callers set
 * template and component so the render callbacks can report the template URL and component data to
 * ComponentMonitor, and unset fields are sent as null. Resume and pause are forwarded to the
 * superclass. ON_DESTROY clears the instance-manager entry for this context, removes the observer
 * and destroys the component.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.roc.monitor.ComponentMonitor
import com.alibaba.wireless.roc.util.Weex2InstanceManagerUtil
import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.android.weex_framework.ui.ISplashView
import app.weex2.Weex2RecycleComponent

class Weex2Component(context: Context, config: Map<String, String>)
    : Weex2RecycleComponent(context, config), IMUSRenderListener,
    LifecycleObserver {
    val context: Context = context
    /**
     * Both fields are read only by the monitoring callbacks below.
     */
    var component: Component? = null
    var template: Template? = null

    /**
     * Without a LifecycleOwner context no observer is added, so the annotated lifecycle methods
     * run only if something calls them directly.
     */
    init {
        setSplashView(object : ISplashView {
            override fun createSplashView(context: Context, savedInstanceState: Bundle?): View? {
                val splashView = FrameLayout(context)
                val params = ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT
                )
                splashView.layoutParams = params
                splashView.setBackgroundColor(Color.WHITE)
                return splashView
            }

            // Running the callback at once ends the splash transition with no delay.
            override fun transitionToFlutter(onTransitionComplete: Runnable) {
                // Execute the onTransitionComplete callback immediately
                onTransitionComplete.run()
            }
        })
        setRenderListener(this)
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

        // The key is the context's hash code as a string, which every Weex2Component built on the
        // same context shares.
        Weex2InstanceManagerUtil.getInstance().clear(context.hashCode().toString())

        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        destroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    override fun onPrepareSuccess(instance: MUSInstance?) {
    }

    override fun onRenderSuccess(instance: MUSInstance?) {
        val params = JSONObject()
        params["url"] = template?.templateUrl
        params["data"] = component?.data
        ComponentMonitor.trackComponentRender("weex2", true, params, "")
    }

    override fun onRefreshSuccess(instance: MUSInstance?) {
    }

    override fun onRenderFailed(
      instance: MUSInstance?,
      errCode: Int,
      msg: String?,
      isFallbackDegradeError: Boolean
    ) {
        // Unlike the exception callbacks, this sends an empty params object and reports neither
        // errCode nor msg.
        ComponentMonitor.trackComponentRender("weex2", false, JSONObject(), "Weex2 onRenderFailed callBack")
    }

    override fun onRefreshFailed(
      instance: MUSInstance?,
      errCode: Int,
      msg: String?,
      isFallbackDegradeError: Boolean
    ) {
    }

    override fun onForeground(instance: MUSInstance?) {
    }

    /**
     * Destruction is logged as a success event through ComponentMonitor.log rather than
     * trackComponentRender.
     */
    override fun onDestroyed(instance: MUSDKInstance?) {
        ComponentMonitor.log("weex2", true, JSONObject(), "onDestroyed")
    }

    override fun onJSException(instance: MUSInstance?, errCode: Int, msg: String?) {
        val params = JSONObject()
        params["url"] = template?.templateUrl
        params["data"] = component?.data
        params["JSException"] = msg
        // The message is appended with no separator, so msg "x" gives "Weex2 onJSException
        // callBackx", and a null msg appends the text null.
        ComponentMonitor.trackComponentRender("weex2", false, params, "Weex2 onJSException callBack$msg")
    }

    override fun onFatalException(instance: MUSInstance?, errCode: Int, msg: String?) {
        val params = JSONObject()
        params["url"] = template?.templateUrl
        params["data"] = component?.data
        params["FatalException"] = msg
        ComponentMonitor.trackComponentRender("weex2", false, params, "Weex2 onFatalException callBack$msg")
    }
}
