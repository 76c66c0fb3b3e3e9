/*
 * Supplies the layout for a recommendation list screen: loadPage parses a layout string from
 * HomeProtocolCacheManager, and when that yields nothing it falls back, in order, to the context's
 * protocol, a cached protocol and a fixed single-list protocol. The chosen protocol is cloned, its
 * components are filtered, and the clone goes to the listener as a first success marked true. The
 * original protocol then goes to V11HomeComponentDataSource, whose results reach the same listener
 * marked false. initArgs should run first, since the fallbacks read the protocolCache and
 * cyberContext it stores. Each method first checks surgeonFlag; when it reports support for that
 * method's index, the call is handed to it and the method returns.
 */
package com.alibaba.wireless.home.newb.vm

import android.os.Bundle
import android.os.Looper
import logging.AppLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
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
import com.alibaba.wireless.homebase.vm.ParamsViewModel
import com.alibaba.wireless.rehoboam.utils.AbUtils

class CyberV2HaoHuoRecVM : ParamsViewModel() {

    // cyber context
    private var cyberContext: CyberContext? = null
    private var protocolCache: ProtocolCache? = null

    private val classTAG = CyberV2HaoHuoRecVM::class.java.simpleName

    companion object {
        /**
         * Held in the companion, so one value is checked by every instance and every method below.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    fun initArgs(args: Bundle?, protocolCache: ProtocolCache?, cyberContext: CyberContext?) {
        if(InstrumentAPI.support(surgeonFlag,"1")){
            surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(this,args,protocolCache,cyberContext))
            return
        }
        initParamsArgs(args)
        this.protocolCache = protocolCache
        this.cyberContext = cyberContext
    }

    fun getSceneName(): String? {
        if(InstrumentAPI.support(surgeonFlag,"10")){
            return surgeonFlag!!.`surgeon$dispatch`("10",arrayOf(this)) as String?
        }
        // Prefers the sceneName parameter; when that is null it falls back to URL, and the result
        // is null when neither is set.
        return paramsModel["sceneName"] ?: paramsModel["URL"]
    }

    fun loadPage(dataListener: IHomeProtocolDataListener)
    {
        if(InstrumentAPI.support(surgeonFlag,"2")){
            surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,dataListener))
            return
        }
        // Null when the cached layout string fails to parse, which makes onProtocolLoaded pick a
        // fallback.
        val data: Protocol? = getDataFromMemoryCache()
        AppLogger.d(classTAG,
            "getDataFromMemoryCache is  \n" +
                    "structure : ${data?.structure} \n" +
                    "component : ${data?.component} \n")
        onProtocolLoaded(data, dataListener)
    }

    private fun getDataFromMemoryCache(): Protocol? {
        if(InstrumentAPI.support(surgeonFlag,"9")){
            return surgeonFlag!!.`surgeon$dispatch`("9",arrayOf(this)) as Protocol?
        }
        AppLogger.d("HomeCyberV2", "getDataFromMemoryCache")
        return try {
            // Parse errors are caught and logged, so a bad cached string yields null instead of
            // ending loadPage with an exception.
            JSON.parseObject(HomeProtocolCacheManager.getInstance().getThirdLayout(), Protocol::class.java)
        } catch (error: Exception) {
            AppLogger.error("HomeCyberV2", error.toString())
            null
        }
    }

    private fun onProtocolLoaded(protocol: Protocol?, listener: IHomeProtocolDataListener) {
        if(InstrumentAPI.support(surgeonFlag,"3")){
            surgeonFlag!!.`surgeon$dispatch`("3",arrayOf(this,protocol,listener))
            return
        }
        var page: Protocol? = protocol ?: cyberContext?.protocol
        if (page == null) {
            // let returns Unit when the cache has an entry, so the run branch executes only when
            // protocolCache is null or has nothing for this key; page is therefore non-null when
            // dealPageProtocol runs.
            protocolCache?.get("sub_biz_hao_huo_rec_20250623")?.let {
                page = it
            } ?: run {
                page = getHardCodeProtocol()
            }
        }
        dealPageProtocol(page, listener)
    }

    /**
     * Builds a minimal protocol: a root List node whose only child is the recommend component,
     * with an empty data object and a list template, so a recommendation list can still be
     * rendered.
     */
    private fun getHardCodeProtocol(): Protocol {
        if(InstrumentAPI.support(surgeonFlag,"4")){
            return surgeonFlag!!.`surgeon$dispatch`("4",arrayOf(this)) as Protocol
        }
        val template = Template()
        template.id = "recommend"
        template.renderType = "list"
        template.componentType = "list"
        val component = Component()
        component.data = JSONObject()
        component.template = template
        val structure = StructureNode()
        structure.type = "List"
        structure.children = arrayListOf("recommend")
        val protocol = Protocol()
        protocol.structure = mapOf("root" to structure)
        protocol.component = mapOf("recommend" to component)
        return protocol
    }

    private fun dealPageProtocol(
        pageProtocol: Protocol?,
        listener: IHomeProtocolDataListener
    ) {
        if(InstrumentAPI.support(surgeonFlag,"5")){
            surgeonFlag!!.`surgeon$dispatch`("5",arrayOf(this,pageProtocol,listener))
            return
        }
        if(Looper.myLooper() == Looper.getMainLooper()){
            dealPageProtocolInner(pageProtocol,listener)
        } else {
            dealPageProtocolInner(pageProtocol,listener)
        }
    }

    private fun dealPageProtocolInner(
        pageProtocol: Protocol?,
        listener: IHomeProtocolDataListener
    ) {
        if(InstrumentAPI.support(surgeonFlag,"6")){
            surgeonFlag!!.`surgeon$dispatch`("6",arrayOf(this,pageProtocol,listener))
            return
        }
        pageProtocol?.run {
            // The filtered map replaces only the clone's components, while pageProtocol itself is
            // what loadExtraComponent receives below.
            val cloneProtocol = clone()
            val targetComponent = mutableMapOf<String?, Component?>()
            if(cloneProtocol.component != null){
                for (entry in cloneProtocol.component!!) {
                    val key = entry.key
                    // Any key containing recommend gets an empty data object when it has none, so
                    // listeners never see null data on it.
                    if (key?.contains("recommend") == true && entry.value?.data == null) {
                        entry.value?.data = JSONObject()
                    }
                    // keep components that can be rendered via SSR, plus the recommend list
                    if (AbUtils.enableRhbRefactor() ||
                        (entry.value?.template != null) && (entry.value?.data != null) && entry.value?.supportSSR == true || entry.key?.contains("recommend") == true
                    ) {
                        // By Kotlin precedence the test is enableRhbRefactor() || (template and
                        // data non-null and supportSSR true) || key contains recommend; e.g. with
                        // the switch off, a component with template and data but supportSSR false
                        // is dropped unless its key contains recommend.
                        targetComponent[entry.key] = entry.value
                    }
                }
            }

            cloneProtocol.component = targetComponent
            // ExtraProtocolInfo(true) marks this filtered first delivery; extra components arrive
            // later through the same listener marked false.
            listener.onRequestSuccess(ExtraProtocolInfo(true), cloneProtocol)
            loadExtraComponent(pageProtocol, listener)
        } ?: run {
            // On the loadPage path this is not reached, because onProtocolLoaded always
            // substitutes a built protocol for null.
            listener.onRequestFail("pageProtocol null ")
        }
    }

    private fun loadExtraComponent(pageProtocol: Protocol?, dataListener: IHomeProtocolDataListener) {
        if(InstrumentAPI.support(surgeonFlag,"7")){
            surgeonFlag!!.`surgeon$dispatch`("7",arrayOf(this,pageProtocol,dataListener))
            return
        }
        // Stream results and failures are forwarded to the page listener, so a failure here
        // reaches the same onRequestFail as a missing protocol.
        V11HomeComponentDataSource.loadExtraComponent(pageProtocol, object : IHomeV11ProtocolDataListener {
            override fun onStreamRequestSuccess(protocol: Protocol?) {
                dataListener.onRequestSuccess(ExtraProtocolInfo(false), protocol)
            }

            override fun onStreamRequestFail(exception: String?) {
                dataListener.onRequestFail(exception)
            }
        })
    }

    fun loadComponentWhenResume(
        protocol: Protocol?,
        dataListener: IHomeV11ProtocolDataListener
    ) {
        if(InstrumentAPI.support(surgeonFlag,"8")){
            surgeonFlag!!.`surgeon$dispatch`("8",arrayOf(this,protocol,dataListener))
            return
        }
        // The caller's listener receives the data source's callbacks directly, without the
        // filtering done in dealPageProtocolInner.
        V11HomeComponentDataSource.loadComponentWhenResume(protocol, dataListener)
    }

}
