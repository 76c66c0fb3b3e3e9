/*
 * Hosts a gateway-driven page whose request parameters live in the CyberV1Context params map.
 * onCreate copies the fragment arguments into that map, and the URL's query parameters are added
 * on top. Every repository load and data-loader call reads the same map. loadProtocol fetches the
 * protocol. renderRootView renders the root view and an optional "float" view, and a successful
 * root render starts the "list" data loader. refresh merges new query parameters, reloads the
 * protocol and passes it to updateRootView, which re-renders and refreshes the data on the main
 * thread.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.os.bundleOf

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.fragment.CyberFragment
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

open class CyberV1GatewayFragment : CyberFragment() {

    /**
     * One instance serves both protocol requests (loadProtocol, refresh) and the data loader
     * calls.
     */
    var repository = CyberGatewayRepository()

    companion object {
        fun newInstance(
            biz: String = V1_DX_ENGINE_BIZ,
            subBiz: String = "default_sub_bizType",
            url: String
        ) = CyberV1GatewayFragment().apply {
            // parseParams later copies every key here into params, so biz and subBiz also become
            // request parameters.
            arguments = bundleOf("biz" to biz, "subBiz" to subBiz).apply {
                putString(KEY_URL, url)
            }
        }
    }

    /**
     * Each argument except "extraPageInfo" is stored as its toString(), so a null value becomes
     * the text "null". URL query parameters then overwrite same-named keys. For example,
     * "…?sceneName=home" adds "sceneName" → "home" next to "URL" → the full string.
     */
    private fun parseParams(bundle: Bundle?) {
        var url: String? = null
        bundle?.keySet()?.forEach {
            if (it != "extraPageInfo") {
                (getCyberContext() as? CyberV1Context)?.params?.put(it, bundle[it].toString())
            }
            if (KEY_URL == it) {
                url = bundle[KEY_URL]?.toString()
            }
        }

        if (url != null) {
            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach {
                (getCyberContext() as CyberV1Context).params[it] = uri.getQueryParameter(it)
            }
        }
    }

    /**
     * Registers one loader under "list". onRootViewCreated and updateRootView run load and refresh
     * through this manager.
     */
    override fun getCyberContext(
        biz: String,
        subBiz: String
    ): CyberContext = CyberV1Context(biz, subBiz).apply {
        dataLoaderManager = DataLoaderManager().apply {
            put("list", ListDataLoaderV1())
        }
    }

    override fun loadProtocol(onLoadSuccess: (Protocol) -> Unit) {
        super.loadProtocol(onLoadSuccess)
        // Without a context, no request is made. Failure only notifies the lifecycle and never
        // calls onLoadSuccess.
        repository.loadV1(getCyberContext() ?: return, (getCyberContext() as CyberV1Context).params, {
            onLoadSuccess(it)
            getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolSucceed()
        }, {
            getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolFailed()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills params during onCreate, before onRootViewCreated and refresh read them.
        parseParams(arguments)
    }

    override fun onRootViewCreated() {
        super.onRootViewCreated()
        // Data loading starts only after a successful root render, and each result goes to
        // onComponentDataLoad.
        getCyberContext()?.dataLoaderManager?.load(
            requireContext(),
            getCyberContext()!!,
            repository,
            params = (getCyberContext() as CyberV1Context).params
        ) {
            onComponentDataLoad(it)
        }
    }

    /**
     * An empty or null url skips the merge but still reloads with the existing params.
     */
    open fun refresh(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach {
                (getCyberContext() as? CyberV1Context)?.params?.put(
                    it,
                    uri.getQueryParameter(it)
                )
            }
        }


        /**
         * 先刷新 protocol 在刷新 data
         */
        repository.loadV1(getCyberContext() ?: return, (getCyberContext() as CyberV1Context).params, {
            // A failed reload calls nothing, so the current view stays.
            updateRootView(it)
            getCyberContext()?.lifecycle?.loadLifecycle?.onRefresh()
        }, { })
    }

    override fun renderRootView() {
        // A detached fragment skips both the root and the float render.
        val context = context ?: return
        val rootResult = getCyberContext()?.containerRenderer?.render(context = context)

        // The root view is stored and data loading is scheduled only on SUCCESS. The lifecycle
        // gets the state either way, null when there is no renderer.
        if (rootResult?.state == ViewResultState.SUCCESS) {
            getCyberContext()?.cyberRoot = rootResult.view
            CyberRenderThreadPool.runInMainThread { onRootViewCreated() }
            getCyberContext()?.lifecycle?.loadLifecycle
                ?.onRenderProtocol(rootResult.state)
        } else {
            getCyberContext()?.lifecycle?.loadLifecycle
                ?.onRenderProtocol(rootResult?.state)
        }

        // The float view is rendered whatever the root result was.
        val floatResult = getCyberContext()?.containerRenderer?.render("float", context)

        if (floatResult?.state == ViewResultState.SUCCESS) {
            (getCyberContext() as? CyberV1Context)?.cyberFloat = floatResult.view
            CyberRenderThreadPool.runInMainThread {
                (view?.findViewById<View>(R.id.cyber_container_layout) as? FrameLayout)?.apply {
                    addView(floatResult.view, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.BOTTOM
                    })
                }
            }
        }
    }

    override fun updateRootView(newProtocol: Protocol) {
        CyberRenderThreadPool.runInMainThread {
            val context = context ?: return@runInMainThread
            // The old protocol is read here, before the next line replaces it.
            newProtocol.mergeAllData(getCyberContext()?.protocol)
            getCyberContext()?.protocol = newProtocol
            getCyberContext()?.containerRenderer?.update(context = context)
            // Re-renders the containers and then refreshes the loaders with the current params.
            // The refresh callback ignores results.
            getCyberContext()?.dataLoaderManager?.refresh(
                requireContext(),
                getCyberContext()!!,
                repository,
                params = (getCyberContext() as CyberV1Context).params
            ) {}
        }
    }

    override fun getPageName(): String {
        // "sceneName" may come from the arguments or from a URL query parameter.
        return (getCyberContext() as? CyberV1Context)?.params?.get("sceneName") ?: super.getPageName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing by default. Subclasses override it to receive each load result.
     */
    open fun onComponentDataLoad(loadResult: LoadResult) = Unit

}
