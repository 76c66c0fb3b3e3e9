/*
 * Supplies the page protocol for a recommendation tab and filters its components before handing
 * them to a listener. After initArgs stores the bundle, protocol cache, context and parent
 * provider, loadPage tries the parent BPageVM's shared thirdLayout JSON, then
 * HomeProtocolCacheManager, then the context protocol, the protocol cache and finally a built-in
 * protocol. The chosen protocol is copied and filtered, reported to the listener, and then passed
 * to V11HomeComponentDataSource to stream extra components. Each streamed result goes to the same
 * listener.
 */
package com.alibaba.wireless.home.v11.business.tab.vm

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.datasource.V11HomeComponentDataSource
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.home.v11.business.vm.BPageVM
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.homebase.vm.ParamsViewModel
import com.alibaba.wireless.rehoboam.utils.AbUtils
import logging.AppLogger

class V11HaoHuoRecVM : ParamsViewModel() {

    // protocol 缓存
    private var protocolCache:ProtocolCache? = null
    // 父parent vm
    private var mProvider:IHomePageVMProvider? = null

    /**
     * Its protocol is the first fallback when neither memory source yields a protocol.
     */
    private var cyberContext: CyberContext? = null

    /**
     * Filled lazily by getPagePerformTrackService and kept for later calls.
     */
    private var mPagePerformTrackService: IPagePerformTrackService? = null


    /**
     * 初始化参数
     * @param bundle 前页parentVM携带的参数
     * @param protocolCache parent的protocolCache
     * @param provider parent vm，用于获取parent vm携带的数据
     */
    fun initArgs(bundle: Bundle?, protocolCache: ProtocolCache?, context: CyberContext?, provider: IHomePageVMProvider){
        // initArgs must run before loadPage, because loadPage reads the provider, context and
        // cache stored here; without it each lookup yields null and the built-in protocol is used.
        initParamsArgs(bundle)
        this.protocolCache = protocolCache
        this.cyberContext = context
        mProvider = provider
    }

    fun loadPage(listener: IHomeProtocolDataListener){
        // Returns null when both in-memory sources fail, which sends onProtocolLoaded down its
        // fallback chain.
        val protocol = getDataFromMemoryCache()
        AppLogger.d(classTAG,"getDataFromMemoryCache is  \n" +
                "structure : ${protocol?.structure} \n" +
                "component : ${protocol?.component} \n")
        onProtocolLoaded(protocol, listener)

    }

    private fun onProtocolLoaded(protocol: Protocol?, listener: IHomeProtocolDataListener){
        if(protocol == null ){
            // parent 没有组件，使用预埋组件
            var pageProtocol = cyberContext?.protocol
            if(pageProtocol == null){
                // Reached only when the context has no protocol; a cache miss falls through to the
                // built-in protocol, so pageProtocol is never null after this block.
                pageProtocol = protocolCache?.get("sub_biz_hao_huo_rec_20250623")
                if(pageProtocol == null){
                    pageProtocol = getHardCodeProtocol()
                }
            }
            dealPageProtocolInner(pageProtocol,listener)
        }else{
            // 使用parent组件
            dealPageProtocolInner(protocol,listener)
        }
    }

    /**
     * 从内存中获取
     */
    private fun getDataFromMemoryCache(): Protocol? {
        AppLogger.d(classTAG,"getDataFromMemoryCache")
        // 1 get from protocol in provider vm
        val providerProtocol = mProvider?.providerHomePageVM()
        // Only a BPageVM provider is read; any other provider type, or a null one, goes straight
        // to the second source.
        if(providerProtocol is BPageVM){
            val thirdLayout = providerProtocol.getHomeShareData()?.thirdLayout
            if(!TextUtils.isEmpty(thirdLayout)){
                // A parse error is logged and treated like missing data, so the second source is
                // tried.
                val parseProtocol = try {
                    JSON.parseObject(thirdLayout, Protocol::class.java)
                } catch (e: Exception) {
                    AppLogger.e(classTAG, e.toString())
                    null
                }
                if(parseProtocol != null){
                    AppLogger.d(classTAG,"getDataFromMemoryCache from parentVM")
                    return parseProtocol
                }
            }
        }
        AppLogger.e(classTAG,"getDataFromMemoryCache from parentVM fail!get Form HomeProtocolCacheManager")
        // 2 get protocol from HomeProtocolCacheManager
        return  try {
            // Any exception while reading or parsing yields null rather than propagating to
            // loadPage.
            val thirdLayout = HomeProtocolCacheManager.getInstance().thirdLayout
            JSON.parseObject(thirdLayout, Protocol::class.java)
        } catch (e: Exception) {
            AppLogger.e(classTAG, e.toString())
            null
        }
    }

    /**
     * 获取预埋protocol，降级使用
     */
    private fun getHardCodeProtocol(): Protocol {
        // componentID
        val componentID = "recommend"
        // Builds a protocol whose root List node has one child, "recommend", mapped to a
        // list-rendered component.
        val pageProtocol = Protocol()

        // 1 data处理
        val component = Component()
        // An empty data object so the component is not treated as missing data.
        component.data = JSONObject()

        // 2 template 处理
        val template = Template()
        template.id = componentID
        template.renderType = "list"
        template.componentType = "list"
        component.template = template

        // 3 结构处理
        val structure = StructureNode()
        structure.type = "List"
        structure.children = arrayListOf(componentID)
        val structMap = mapOf("root" to structure)

        // 4 封装protocol
        pageProtocol.structure = structMap
        pageProtocol.component = mapOf(componentID to component)
        return pageProtocol
    }


    fun loadComponentWhenResume(protocol: Protocol?, listener: IHomeV11ProtocolDataListener){
        V11HomeComponentDataSource.loadComponentWhenResume(protocol,listener)
    }

    /**
     * 进行数据分类过滤处理
     */
    private fun dealPageProtocolInner(page: Protocol?, listener: IHomeProtocolDataListener) {
        if(page == null){
            // 1 当前无法获取到组件
            listener.onRequestFail("pageProtocol null ")
        }else{
            // Filtering works on the clone's component map, while loadExtraComponent receives the
            // original page argument.
            val pageProtocol = page.clone()
            val resultComponent = mutableMapOf<String, Component>()
            val component = pageProtocol.component
            component?.entries?.forEach { entry ->
                // recommend组件缺少data时补空数据
                if (entry.key.contains("recommend") && entry.value != null && entry.value.data == null) {
                    entry.value.data = JSONObject()
                }
                // 组件降级检测: 数据、模板信息缺失，或supportSSR不为true；recommend组件除外
                if ((!AbUtils.enableRhbRefactor() && (entry.value == null
                        || entry.value.template == null || entry.value.data == null
                        || entry.value.supportSSR != true)) && !entry.key.contains("recommend")
                ) {
                    // 当前组件被降级
                } else {
                    // 接受
                    resultComponent[entry.key] = entry.value
                }
            }
            pageProtocol.component = resultComponent
            // 请求 extra
            listener.onRequestSuccess(ExtraProtocolInfo(true),pageProtocol)
            loadExtraComponent(page,  listener)
        }
    }

    private fun loadExtraComponent(page: Protocol?, listener: IHomeProtocolDataListener) {
        // Each streamed protocol is forwarded with ExtraProtocolInfo(false), and stream errors
        // become onRequestFail on the same listener.
        V11HomeComponentDataSource.loadExtraComponent(page, object : IHomeV11ProtocolDataListener {
            override fun onStreamRequestSuccess(page: Protocol?) {
                listener.onRequestSuccess(ExtraProtocolInfo(false),page)
            }

            override fun onStreamRequestFail(errMsg: String?) {
                listener.onRequestFail(errMsg)
            }
        })
    }

    fun getPagePerformTrackService(): IPagePerformTrackService? {
        // If the service center or the sub-service is absent, the field stays null and the lookup
        // is retried on the next call.
        if(mPagePerformTrackService == null){
            mPagePerformTrackService =
                ServiceCenterRef.getInstance().center?.findSubService(IPagePerformTrackService::class.java)
        }
        return mPagePerformTrackService
    }

    fun getSceneName(): String? {
        // The "URL" param is used only when "sceneName" is absent; the method returns null if
        // neither is present.
        var sceneName = paramsModel["sceneName"] as String?
        if (sceneName == null) {
            sceneName = paramsModel["URL"] as String?
        }
        return sceneName
    }

    companion object{
        const val classTAG = "V11HaoHuoRecVM"
    }
}
