/*
 * Hosts a page rendered by PageRenderWrapper inside a fragment and forwards the fragment's
 * lifecycle and visibility changes to it. onCreate builds the wrapper from the fragment arguments,
 * a live config and a prepare config, registers this fragment as its render callback and adds the
 * wrapper's lifecycle observer to the fragment lifecycle. onCreateView inflates the container
 * layout and passes it to the wrapper, which hands rendered views back through onViewAdded.
 * firstLoad starts loading, and onDestroy drops the prepare config cached under the "configName"
 * argument.
 */
package com.alibaba.wireless.cyber.context

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.cyber.cache.CyberLiveConfig
import app.cyber.cache.CyberRenderConfig
import app.cyber.render.ComponentCacheManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.page.IPageContainer
import com.alibaba.wireless.cyber.page.IPageRenderLifecycleCallback
import cyber.monitor.CyberLogger
import ui.page.PageRenderWrapper

open class CyberFragment : BaseVisibleFragment(), IPageRenderLifecycleCallback, IPageContainer {
    var cyberPageContext: PageRenderWrapper? = null

    override fun firstLoad() {
        cyberPageContext?.load()
    }

    /**
     * Fallback prepare config, used only when ComponentCacheManager has none cached for the
     * "configName" argument.
     */
    open fun getIPrepareConfig(): IPrepareConfig {
        return CyberRenderConfig()
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.layout_cyber_fragment
    }

    open fun getLiveConfig(): CyberLiveConfig {
        return CyberLiveConfig()
    }

    /**
     * Runs from onCreate, so the wrapper exists before onCreateView hands it the container; if
     * this is overridden without setting cyberPageContext, every forwarding call below becomes a
     * no-op through the safe calls.
     */
    open fun initCyberPageContext() {
        val configName = arguments?.getString("configName") ?: ""
        // A prepare config cached under the config name takes precedence over the default one
        val prepareConfig =
            ComponentCacheManager.getPrepareConfig(configName) ?: getIPrepareConfig()
        cyberPageContext =
            PageRenderWrapper(context, this, arguments, getLiveConfig(), prepareConfig)
        cyberPageContext?.addRenderLifecycleCallback(this)
        cyberPageContext?.let {
            lifecycle.addObserver(it.getLifecycleObserver())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CyberLogger.logInfo("CyberFragment onCreate")
        initCyberPageContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        CyberLogger.logInfo("CyberFragment onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val targetView = inflater.inflate(getLayoutId(), container, false)
        cyberPageContext?.onAddContainer(targetView)
        return targetView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the cached prepare config that initCyberPageContext looked up; when the argument
        // is absent nothing is removed.
        arguments?.getString("configName")?.let {
            ComponentCacheManager.removePrepareConfig(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CyberLogger.logInfo("CyberFragment onDestroyView")
        cyberPageContext?.let {
            viewLifecycleOwner.lifecycle.removeObserver(it.getLifecycleObserver())
        }
    }

    override fun onLoadExtraPage(paramsModel: ParamsModel) {
        cyberPageContext?.loadExtraPage()
    }

    override fun onPageAppear() {
        // The page counts as appeared only when the visibility hint is set, the fragment is not
        // hidden, its parent is visible and an activity is attached; isEnter records the result.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            isEnter = true
            cyberPageContext?.onPageAppear(activity)
        }
    }

    override fun onPageDisAppear(force: Boolean) {
        // force skips the three visibility checks, but an attached activity is still required.
        if ((force || (userVisibleHint && !isHidden && isParentVisible)) && activity != null) {
            isEnter = false
            cyberPageContext?.onPageDisappear(activity)
        }
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        // The spm is refreshed only while the fragment is resumed; a protocol arriving earlier
        // does not update it here.
        if (isResumed) {
            cyberPageContext?.updateSpm()
        }
    }

    override fun onViewAdded(parent: View?, child: View) {
        if (parent is ViewGroup) {
            // The rendered child is sized to fill the container; if the parent is not a ViewGroup
            // the child is not added at all.
            child.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            parent.addView(child)
        }
    }

    /**
     * These callbacks do nothing here; as overrides they stay open, so subclasses can override
     * them.
     */
    override fun afterRefreshComponentData(newData: ComponentModel?) {}
    override fun onComponentLoadFail(componentModel: ComponentModel?) {}
    override fun onComponentLoadSuccess(componentModel: ComponentModel?, event: JSONObject?) {}
    override fun onDataUpdateFinished(componentModel: ComponentModel?) {}
    override fun onExtraPageProtocolReceived(pageProtocol: PageProtocol) {}
    override fun onPageProtocolReceivedFail(isAsync: Boolean) {}
    override fun onRefreshComponentData(newData: ComponentModel?) {}
    override fun onScreenChanged(screenState: Int, newConfig: Configuration?) {}
    override fun onViewCreated(parent: View?, child: View) {}
}
