/*
 * Builds a fragment whose arguments carry a scene, a params string and load flags, then loads its
 * page protocol and component data through a gateway repository. The newInstance overloads write
 * those arguments. loadProtocol reads them back, parses the params JSON into a string map, and
 * passes them to the repository, reporting success or failure to the load lifecycle. onCreate
 * creates the repository through initRepository, so it must exist before loadProtocol or
 * onRootViewCreated use it. After the root view exists, the data loader manager loads with the
 * same repository and params map, and each result goes to onComponentDataLoad.
 */
package com.alibaba.wireless.cyber.v2.fragment

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

/**
 * Argument keys shared by newInstance, which writes them, and loadProtocol, which reads them;
 * "biz" and "subBiz" use literal keys instead.
 */
const val KEY_SCENE = "scene"
const val KEY_PARAM = "params"
const val KEY_DEFAULT_SCENE_NAME = "defaultSceneName"
const val KEY_RENDER_DATA = "renderData"

open class CyberGatewayFragment : CyberFragment() {

    companion object {
        /**
         * Serializes the JSONObject and delegates to the String overload, so both store params as
         * a string; null params stays null.
         */
        fun newInstance(
            biz : String = "default",
            subBiz : String = "default",
            scene: String,
            params: JSONObject? = null,
            defaultSceneName: String?,
            renderData: Boolean = true,
        ): CyberGatewayFragment {
            return newInstance(
                biz,
                subBiz,
                scene,
                params?.toJSONString(),
                defaultSceneName,
                renderData
            )
        }

        fun newInstance(
            biz : String = "default",
            subBiz : String = "default",
            scene: String,
            params: String? = null,
            defaultSceneName: String?,
            renderData: Boolean = true,
        ): CyberGatewayFragment {
            val fragment = CyberGatewayFragment()
            val bundle = Bundle()
            bundle.putString("biz", biz)
            bundle.putString("subBiz", subBiz)
            bundle.putString(KEY_SCENE, scene)
            bundle.putString(KEY_PARAM, params)
            bundle.putString(KEY_DEFAULT_SCENE_NAME, defaultSceneName)
            bundle.putBoolean(KEY_RENDER_DATA, renderData)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Reading this before onCreate has run initRepository throws, because it is lateinit.
     */
    lateinit var repository: CyberGatewayRepository
    var currentList = 0


    /**
     * Holds each JSON value as its toString, e.g. {"pageName":"home","n":1} becomes "home" and
     * "1".
     */
    var params = HashMap<String, String?>()

    override fun loadProtocol(
        onLoadSuccess: (protocol: Protocol) -> Unit
    ) {
        super.loadProtocol(onLoadSuccess)
        arguments?.also { bundle ->
            val scene = bundle.getString(KEY_SCENE)
            val paramsJson = bundle.getString(KEY_PARAM)
            // If parsing throws, the error is only printed and params keeps its earlier entries,
            // while the raw string still goes to the repository.
            try {
                val tempParamJSONObject = JSON.parseObject(paramsJson)
                params.clear()
                tempParamJSONObject.forEach {
                    params[it.key] = it.value?.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val defaultSceneName = bundle.getString(KEY_DEFAULT_SCENE_NAME)
            val renderData = bundle.getBoolean(KEY_RENDER_DATA)
            // The non-null assertion throws if no cyber context exists; on success the callback
            // runs before the lifecycle is notified.
            repository.load(
                getCyberContext()!!,
                scene,
                paramsJson,
                defaultSceneName,
                renderData,
                onSucceed = { it ->
                    onLoadSuccess.invoke(it)
                    getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolSucceed()
                },
                onFailed = {
                    getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolFailed()
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRepository()
    }

    override fun onRootViewCreated() {
        super.onRootViewCreated()
        getCyberContext()?.apply {
            // Passes the fragment's own params map object, cast rather than copied.
            dataLoaderManager?.load(
                requireContext(),
                cyberContext = getCyberContext()!!,
                repository = this@CyberGatewayFragment.repository,
                params = this@CyberGatewayFragment.params as HashMap<String, String>) {
                onComponentDataLoad(it)
            }
        }
    }

    /**
     * Subclass hook for loaded component data; the default does nothing.
     */
    open fun onComponentDataLoad(loadResult: LoadResult) {

    }

    override fun getPageName(): String {
        // Uses the base name when params has no "pageName" or maps it to null.
        return params["pageName"] ?: super.getPageName()
    }

    /**
     * Open so subclasses can supply another repository; any override must assign repository.
     */
    open fun initRepository() {
        repository = CyberGatewayRepository()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
