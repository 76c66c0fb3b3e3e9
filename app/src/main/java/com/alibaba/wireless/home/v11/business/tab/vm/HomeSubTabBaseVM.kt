/*
 * Builds the request parameters for one home sub-tab and turns the server's responses into
 * callbacks for the page, its feed list and the inserted recommendation cards. Each public or
 * private method first checks the companion's `$surgeonFlag` with a string key through
 * InstrumentAPI; when that key is supported, the call and its arguments are handed to the surgeon
 * and the local body is skipped. Page loads pass through checkProtocolValid, onProtocolLoaded and
 * dealPageProtocolInner before reaching the caller's listener. List loads share the mutable
 * pageIndex: loadList resets it and loadMore advances it, stepping it back on failure. Every
 * loader reads paramsModel, so initArgs must run first.
 */
package com.alibaba.wireless.home.v11.business.tab.vm

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeListComponentListener
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.datasource.V11HomeComponentDataSource
import com.alibaba.wireless.home.datasource.V11HomeSubPageDataSource
import com.alibaba.wireless.home.newb.child.SubTabInsertAICardRequest
import com.alibaba.wireless.home.newb.child.SubTabInsertAIOfferListRequest
import com.alibaba.wireless.home.newb.child.SubTabInsertCardRequest
import com.alibaba.wireless.homebase.vm.ParamsViewModel
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.rehoboam.utils.AbUtils
import com.alibaba.wireless.util.AppDebugFlags
import logging.AppLogger
import service.ServiceLocator

/**
 * Open base view model whose only state besides the inherited paramsModel is pageIndex; subclasses
 * can override classTAG to change the log tag.
 */
open class HomeSubTabBaseVM : ParamsViewModel() {

    /**
     * Log tag used by the stream callbacks; the custom getter lets a dispatch under key "1" supply
     * the value, otherwise the backing field is returned.
     */
    open val classTAG: String = "HomeSubTabBaseVM"
        get() {
            val surgeon = `$surgeonFlag`
            // Same guard as in every method below: support(...) is checked with the method's own
            // key, and on a match the result of surgeon$dispatch is returned in place of running
            // the body.
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
            }
            return field
        }

    /**
     *  列表页码
     */
    private var pageIndex = 0

    /**
     * Copies the launch bundle into paramsModel through initParamsArgs; the loaders below read
     * sceneName, scene, position, virtualCateId and the other keys from that map.
     */
    fun initArgs(bundle: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, bundle))
            return
        }
        initParamsArgs(bundle)
    }

    /**
     * Resolves the scene name from paramsModel, preferring "sceneName" and falling back to "URL";
     * returns null when neither key is present.
     */
    fun getSceneName(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as String?
        }
        var sceneName: String? = paramsModel["sceneName"] as String?
        if (sceneName == null) {
            sceneName = paramsModel["URL"] as String?
        }
        return sceneName
    }

    /**
     * True only when the protocol is non-null and both its structure and global are non-null; a
     * protocol carrying components but no structure still counts as invalid.
     */
    fun checkProtocolValid(protocol: Protocol?): Boolean {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, protocol)) as Boolean
        } else {
            !(protocol?.structure == null || protocol.global == null)
        }
    }

    // 加载页面数据
    fun loadPage(dataListener: IHomeProtocolDataListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, dataListener))
            return
        }
        // Works on a copy so that the scene keys added below never end up in the shared
        // paramsModel.
        val queryParams = HashMap<String, Any?>(paramsModel)
        // The flag is compared with the string "true", so only that exact string selects the V2
        // scene. For example, tabProtocolExp = "true" sends scene homepage_leimuV2 plus a
        // defaultSceneName, while any other value sends homepage_leimu.
        if (paramsModel["tabProtocolExp"] == "true") {
            queryParams["scene"] = "homepage_leimuV2"
            queryParams["defaultSceneName"] = "pegasus_4340151"
        } else {
            queryParams["scene"] = "homepage_leimu"
        }
        // The anonymous listener reports back through onProtocolLoaded in both branches, so the
        // caller's dataListener receives either onRequestSuccess or onRequestFail for each stream
        // callback that is not dispatched.
        V11HomeSubPageDataSource.loadPageV2(
            null,
            queryParams,
            object : IHomeV11ProtocolDataListener {
                // The listener keeps its own `$surgeonFlag`, so keys "1" and "2" here are checked
                // against this object's field and not against the companion's.
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null

                override fun onStreamRequestSuccess(protocol: Protocol?) {
                    val listenerSurgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon!!.`surgeon$dispatch`(
                            "1",
                            arrayOf<Any?>(this, protocol)
                        )
                        return
                    }
                    AppLogger.d(
                        classTAG,
                        "onStreamRequestSuccess  " +
                                "\n" +
                                "structure : " +
                                protocol?.structure +
                                " \n" +
                                "component : " +
                                protocol?.component +
                                " " +
                                "\n"
                    )
                    // An invalid protocol is turned into null, which dealPageProtocolInner reports
                    // as "pageProtocol null ".
                    if (checkProtocolValid(protocol)) {
                        onProtocolLoaded(protocol, dataListener)
                    } else {
                        onProtocolLoaded(null, dataListener)
                    }
                }

                override fun onStreamRequestFail(errorMsg: String?) {
                    val listenerSurgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(listenerSurgeon, "2")) {
                        listenerSurgeon!!.`surgeon$dispatch`(
                            "2",
                            arrayOf<Any?>(this, errorMsg)
                        )
                        return
                    }
                    AppLogger.d(classTAG, "onStreamRequestFail $errorMsg")
                    // A network failure takes the same path as an invalid protocol, so the caller
                    // sees one failure message whatever the cause.
                    onProtocolLoaded(null, dataListener)
                }
            }
        )
    }

    /**
     * Forwards straight to V11HomeComponentDataSource with the caller's listener; nothing here
     * filters or clones the result.
     */
    fun loadComponentWhenResume(protocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any?>(this, protocol, dataListener)
            )
            return
        }
        V11HomeComponentDataSource.loadComponentWhenResume(protocol, dataListener)
    }

    /**
     * Single funnel for both page-load outcomes before the protocol is post-processed.
     */
    private fun onProtocolLoaded(
        protocol: Protocol?,
        dataListener: IHomeProtocolDataListener
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(this, protocol, dataListener)
            )
            return
        }
        dealPageProtocolInner(protocol, dataListener)
    }

    /**
     * Reports null as a failure; otherwise it filters a clone of the protocol's components and
     * delivers the clone with ExtraProtocolInfo(true), which marks a full page result, unlike
     * loadExtraComponent's false.
     */
    private fun dealPageProtocolInner(protocol: Protocol?, listener: IHomeProtocolDataListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any?>(this, protocol, listener)
            )
            return
        }
        if (protocol == null) {
            listener.onRequestFail("pageProtocol null ")
            return
        }
        // Cloning keeps the caller's protocol intact while components are replaced below.
        val pageProtocol = protocol.clone()
        // 处理协议 执行降级策略
        val newComponents = LinkedHashMap<String, Component>()
        pageProtocol.component?.forEach {
            // Any component whose key contains "tabList" and has no data gets an empty JSONObject,
            // so it survives the filter and still has data to render.
            if (it.key.contains("tabList") && it.value?.data == null) {
                // 无数据全部按tabList降级处理
                it.value?.data = JSONObject()
            }
            // Without the refactor switch, a non-tabList component is dropped unless it has a
            // template, has data and supportSSR is true. For example, key "banner" with supportSSR
            // false is dropped, while "tabList_1" with null data gets {} and is kept.
            if (!AbUtils.enableRhbRefactor()) {
                // 不开启重构时 需要判断 ssr状态 降级处理
                if ((it.value?.template == null || it.value?.data == null ||
                            it.value?.supportSSR != true) && !it.key.contains("tabList")
                ) {
                } else {
                    // LinkedHashMap keeps the protocol's component order for the components that
                    // pass.
                    newComponents[it.key] = it.value!!
                }
            } else {
                // 开启重构时 全部组件塞入
                newComponents[it.key] = it.value!!
            }
        }
        // Replaces the clone's component map wholesale, so dropped components never reach the
        // listener.
        pageProtocol.component = newComponents
        listener.onRequestSuccess(ExtraProtocolInfo(true), pageProtocol)
    }

    /**
     * 重置页码
     */
    fun resetPageIndex() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        // Only loadList calls this, so a fresh first-page load always starts from page 0.
        pageIndex = 0
    }

    /**
     * 加载列表第一页数据
     */
    fun loadList(protocol: Protocol?, listener: IHomeListComponentListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`(
                "12", arrayOf<Any?>(
                    this,
                    protocol,
                    listener
                )
            )
            return
        }
        // A null protocol or one without a "list" render type sends no request and calls no
        // listener method.
        if (protocol != null) {
            // 加载列表
            protocol.component?.entries?.forEach {
                // One request is sent for each component whose template render type is "list",
                // each with its own copy of paramsModel.
                if (it.value?.template?.getRenderType() == "list") {
                    val queryParams = HashMap<String, Any?>(paramsModel)
                    queryParams["scene"] = "homepage_" + paramsModel["virtualCateId"] as String?
                    resetPageIndex()
                    // Because pageIndex was just reset, the first page is sent as "0".
                    queryParams["pageIndex"] = pageIndex.toString()
                    // Passes the fixed key list "cate3Ids,poolIds,tabPosition" under
                    // excludeOuterKeys with every list and load-more request.
                    queryParams["excludeOuterKeys"] = FEEDS_EXCLUDE_OUTER_KEYS
                    V11HomeComponentDataSource.loadListComponent(
                        it.value!!,
                        queryParams as HashMap<String, String>,
                        listener
                    )
                }
            }
        }
    }

    /**
     * 加载下一页数据
     */
    fun loadMore(protocol: Protocol?, listener: IHomeListComponentListener) {
        // Requests the next page for each "list" component and wraps the caller's listener so that
        // a failed page can be requested again.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`(
                "11", arrayOf<Any?>(
                    this,
                    protocol,
                    listener
                )
            )
            return
        }
        if (protocol != null) {
            // 加载列表
            protocol.component?.entries?.forEach {
                if (it.value?.template?.getRenderType() == "list") {
                    // Advanced before building the request; with one list component, the first
                    // loadMore after loadList sends pageIndex "1", the next sends "2".
                    pageIndex++
                    val queryParams = HashMap<String, Any?>(paramsModel)
                    queryParams["pageIndex"] = pageIndex.toString()
                    queryParams["scene"] = "homepage_" + paramsModel["virtualCateId"] as String?
                    queryParams["excludeOuterKeys"] = FEEDS_EXCLUDE_OUTER_KEYS
                    V11HomeComponentDataSource.loadListComponent(
                        it.value!!,
                        queryParams as HashMap<String, String>,
                        object : IHomeListComponentListener {
                            @Transient
                            private var `$surgeonFlag`: ISurgeon? = null

                            override fun onStreamRequestSuccess(jsonData: JSONObject?) {
                                val listenerSurgeon = `$surgeonFlag`
                                if (InstrumentAPI.support(listenerSurgeon, "1")) {
                                    listenerSurgeon!!.`surgeon$dispatch`(
                                        "1",
                                        arrayOf<Any?>(this, jsonData)
                                    )
                                    return
                                }
                                listener.onStreamRequestSuccess(jsonData)
                            }

                            override fun onStreamRequestFail(errorMsg: String?) {
                                val listenerSurgeon = `$surgeonFlag`
                                if (InstrumentAPI.support(listenerSurgeon, "2")) {
                                    listenerSurgeon!!.`surgeon$dispatch`(
                                        "2",
                                        arrayOf<Any?>(this, errorMsg)
                                    )
                                    return
                                }
                                // Steps pageIndex back so that a retry asks for the same page
                                // again: after a failed "2", the next loadMore sends "2" once
                                // more.
                                pageIndex--
                                listener.onStreamRequestFail(errorMsg)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * 加载多屏
     * @param cardIndex 多屏第几个
     * @param offerId 当前屏点击的商品id
     * @param recomCardPosition offer在多屏的位置
     */
    fun loadInsertCardComponent(
        cardIndex: Int,
        offerId: String,
        recomCardPosition: Int,
        netDataListener: NetDataListener
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`(
                "13",
                arrayOf<Any?>(
                    this,
                    cardIndex,
                    offerId,
                    recomCardPosition,
                    netDataListener
                )
            )
            return
        }

        // Asks for the recommendation card shown after a tapped offer; the result goes straight to
        // the caller's NetDataListener as a POJOResponse.
        val data = SubTabInsertCardRequest()
        val jsonObject = JSONObject().apply {
            put("itemId", offerId)
            put("clickSource", "homeTab")
            put("sceneName", paramsModel["sceneName"])
            put("scene", paramsModel["scene"])
            put("isGray", AppDebugFlags.taobaoDebug)
            put("extendInfo", "")
            put("position", paramsModel["position"])
            put("virtualCateId", paramsModel["virtualCateId"])
            put("virtualCateName", paramsModel["virtualCateName"])
            // The server position is one-based: cardIndex 0 is sent as cardPosition 1.
            put("cardPosition", cardIndex + 1)
            put("recomCardPosition", recomCardPosition)
        }
        // All fields travel as a single JSON string in the request's params, not as separate query
        // keys.
        data.params = JSON.toJSONString(jsonObject)
        val request = NetRequest(data, POJOResponse::class.java)
        // NetService is looked up on every call and asynConnect returns at once; the listener
        // receives the response.
        val service = ServiceLocator.get(NetService::class.java) as NetService
        service.asynConnect(request, netDataListener)
    }

    /**
     * @param cardIndex 多屏第几个
     * @param pageNo 多屏上第几页的位置
     */
    fun loadInsertAIOfferListComponent(
        cardIndex: Int,
        pageNo: Int,
        wordId: String,
        wordName: String,
        wordPosition: Int,
        otherWordList: JSONArray,
        netDataListener: NetDataListener
    ) {
        // Loads one page of offers for a chosen word; pageSize is fixed at 10 and pageNo is passed
        // as given.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`(
                "15",
                arrayOf<Any?>(
                    this,
                    cardIndex,
                    pageNo,
                    wordId,
                    wordName,
                    wordPosition,
                    otherWordList,
                    netDataListener
                )
            )
            return
        }

        val data = SubTabInsertAIOfferListRequest()
        val jsonObject = JSONObject().apply {
            put("pageNo", pageNo)
            put("pageSize", 10)
            put("wordId", wordId)
            put("wordName", wordName)
            put("wordPosition", wordPosition)
            // Uses a fixed sceneName here, unlike loadInsertCardComponent, which copies sceneName
            // from paramsModel.
            put("sceneName", "pegasus_4051031")
            put("scene", paramsModel["scene"])
            put("isGray", AppDebugFlags.taobaoDebug)
            put("extendInfo", "")
            put("otherWordList", otherWordList)
            put("position", paramsModel["position"])
            // Same one-based conversion as the card request: cardIndex 2 becomes cardPosition 3.
            put("cardPosition", cardIndex + 1)
            put("virtualCateId", paramsModel["virtualCateId"])
            put("virtualCateName", paramsModel["virtualCateName"])
        }
        data.params = JSON.toJSONString(jsonObject)
        val request = NetRequest(data, POJOResponse::class.java)
        val service = ServiceLocator.get(NetService::class.java) as NetService
        service.asynConnect(request, netDataListener)
    }

    /**
     * @param cardIndex 多屏第几个
     * @param pageNo 多屏上第几页的位置
     */
    fun loadInsertAICardComponent(
        cardIndex: Int,
        pageNo: Int,
        wordId: String,
        wordName: String,
        wordPosition: Int,
        otherWordList: JSONArray,
        netDataListener: NetDataListener
    ) {
        // Builds the same payload as loadInsertAIOfferListComponent and differs only in sending it
        // as a SubTabInsertAICardRequest.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`(
                "14",
                kotlin.arrayOf<Any?>(
                    this,
                    cardIndex,
                    pageNo,
                    wordId,
                    wordName,
                    wordPosition,
                    otherWordList,
                    netDataListener
                )
            )
            return
        }

        val data = SubTabInsertAICardRequest()
        val jsonObject = JSONObject().apply {
            put("pageNo", pageNo)
            put("pageSize", 10)
            put("wordId", wordId)
            put("wordName", wordName)
            put("wordPosition", wordPosition)
            put("sceneName", "pegasus_4051031")
            put("scene", paramsModel["scene"])
            put("isGray", AppDebugFlags.taobaoDebug)
            put("extendInfo", "")
            put("otherWordList", otherWordList)
            put("position", paramsModel["position"])
            put("cardPosition", cardIndex + 1)
            put("virtualCateId", paramsModel["virtualCateId"])
            put("virtualCateName", paramsModel["virtualCateName"])
        }
        data.params = JSON.toJSONString(jsonObject)
        val request = NetRequest(data, POJOResponse::class.java)
        val service = ServiceLocator.get(NetService::class.java) as NetService
        service.asynConnect(request, netDataListener)
    }

    // 更新组件
    private fun loadExtraComponent(
        protocol: Protocol?,
        dataListener: IHomeProtocolDataListener
    ) {
        // Asks the component data source for extra components and passes each streamed protocol on
        // unchanged, with no validity check and no filtering.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any?>(this, protocol, dataListener)
            )
            return
        }
        return V11HomeComponentDataSource.loadExtraComponent(
            protocol,
            object : IHomeV11ProtocolDataListener {
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null

                override fun onStreamRequestSuccess(streamProtocol: Protocol?) {
                    val listenerSurgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon!!.`surgeon$dispatch`(
                            "1",
                            arrayOf<Any?>(this, streamProtocol)
                        )
                        return
                    }
                    // 更新 各自数据
                    dataListener.onRequestSuccess(ExtraProtocolInfo(false), streamProtocol)
                }

                override fun onStreamRequestFail(errorMsg: String?) {
                    val listenerSurgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(listenerSurgeon, "2")) {
                        listenerSurgeon!!.`surgeon$dispatch`(
                            "2",
                            arrayOf<Any?>(this, errorMsg)
                        )
                        return
                    }
                    // The error message is passed through as received, which may be null.
                    dataListener.onRequestFail(errorMsg)
                }
            }
        )
    }

    /**
     * Holds the class-level `$surgeonFlag` that every outer method checks, and the fixed
     * excludeOuterKeys value for list requests.
     */
    companion object {
        /**
         * Marked transient, so JVM serialization skips this field.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        private const val FEEDS_EXCLUDE_OUTER_KEYS = "cate3Ids,poolIds,tabPosition"
    }
}
