/*
 * Runs paging for one recommendation feed component: it turns the bound Component into request
 * parameters, asks the repo to load a refresh, a next page or a partial refresh, and applies each
 * result to the container renderer. The public entry points set page and requestType, build
 * parameters with buildRecParams, notify the lifecycle and call repo.load. Every result, from
 * cache or network, comes back through repo.resultLiveData into dealDataUpdate. That method checks
 * the items, sets serviceCore.loadingState and dispatches on requestType, so the type must be set
 * before the matching result arrives. findRecPos maps a list position to an index in the
 * component's "items" array for insert, remove, update and partial refresh.
 */
package com.alibaba.wireless.guess.cyberv2.model

import android.content.Context
import android.os.Handler
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.repo.CyberV2RecommendRepo
import com.alibaba.wireless.guess.cyberv2.repo.ICache
import com.alibaba.wireless.guess.cyberv2.repo.ProtocolParam
import com.alibaba.wireless.guess.cyberv2.repo.parseProtocolParam
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.guess.cyberv2.repo.RecommendCacheManager
import com.alibaba.wireless.guess.cyberv2.repo.RepoHelper
import com.alibaba.wireless.guess.cyberv2.service.RecCacheService
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import logging.GlobalFlags
import monitor.CyberTracker
import monitor.CyberV2Monitor
import app.monitor4.NetResultParser
import perf.RecPerfTracker
import reload.ReloadTracker
import app.tracker.TrackerManager
import viewmodel.RecViewModel

/**
 * requestType is a single field read when a result arrives, so the type set by the most recent
 * entry point decides how whatever result comes next is handled.
 */
class CyberV2RecommendModel(serviceCore: CyberV2RecServiceCore, component: Component) {
    val serviceCore: CyberV2RecServiceCore = serviceCore
    /**
     * Assigned in init and again in setComponent; buildRecParams wraps it in a fresh
     * RecParamsModel on every request.
     */
    private var recRequest: ProtocolParam

    fun getRecRequest(): ProtocolParam {

        return recRequest
    }

    /**
     * The hash code tells apart the logs of several live models.
     */
    val logTag: String = "CyberV2RecommendModel_" + hashCode()


    /**
     * Reparses the protocol parameters and hands both the component and the parameters to
     * RecViewModel, so the view model matches this model; page, requestType and the repo are left
     * as they are.
     */
    fun setComponent(component: Component) {

        this.component = component
        recRequest = parseProtocolParam(component)
        val recViewModel = serviceCore.getViewModel(RecViewModel::class.java)
        recViewModel.setComponent(this.component)
        recViewModel.setProtocolParam(recRequest)
    }

    /**
     * Declared above the init block, so it is set from the constructor argument before init reads
     * it.
     */
    private var component: Component = component

    fun getComponent(): Component {

        return component
    }

    /** The key of the bound component; a component with another key needs a new model. */
    fun key(): String = RepoHelper.buildKey(component)

    /**
     * One-based. refresh resets it to 1 and loadMore adds one before building parameters. A smart
     * refresh leaves it unchanged but sends "2".
     */
    protected var page: Int = 1
    private val repo: CyberV2RecommendRepo

    /**
     * Set by each entry point before repo.load, and read by buildRecParams and dealDataUpdate.
     * dealDataUpdate resets it to TYPE_NONE only after dispatching a non-error result.
     */
    private var requestType: RequestType = RequestType.TYPE_NONE
    /**
     * Set only by destroy; checked by init, refresh, loadMore and smartRefresh.
     */
    private var destroyed = false
    /**
     * Adds paging parameters, captures the trace id after a refresh, and is unregistered in
     * destroy.
     */
    private val paramsBuilder: RecParamHelper

    /**
     * 瀑布流刷新时使用，表示刷新的起始位置
     */
    private var smartRefreshPos: Int = -1

    init {
        // 获取卡片协议参数
        recRequest = parseProtocolParam(component)

        repo = CyberV2RecommendRepo(serviceCore)
        paramsBuilder = RecParamHelper(serviceCore)
        // The single path for results: cache and network responses alike reach dealDataUpdate
        // here.
        repo.resultLiveData.observe(serviceCore) { response: JSONObject? ->
            dealDataUpdate(response)
        }
        run {
            repo.setCache(serviceCore.getService(RecCacheService::class) as ICache)
            recRequest = parseProtocolParam(component)
            val recViewModel = serviceCore.getViewModel(RecViewModel::class.java)
            recViewModel.setComponent(component)
            recViewModel.setProtocolParam(recRequest)
            val data = component.getData()
            // Items already present in the component count as a first screen, so the cache is read
            // only when this array is missing or empty.
            val firstCards: MutableCollection<Any?>? = data?.getJSONArray("items")

            // 没有首屏数据时先加载缓存
            if (firstCards == null || firstCards.isEmpty()) {
                CyberTracker.trackFirstLoad()
                if (destroyed) {
                    AppLog.i(logTag, "loadFirstPageByCache: destroyed")
                } else {
                    AppLog.i(logTag, "loadFirstPageByCache: start load cache")
                    serviceCore.loadingState.value = RecLoadingState.LOADING
                    page = 1
                    // Marking the cache load as a refresh makes dealDataUpdate hand its result to
                    // dealRefresh, which renders it because the list is still empty.
                    requestType = RequestType.TYPE_REFRESH
                    repo.loadCache()
                }
            }
        }
    }


    /**
     * 构建rec全局请求参数
     * 包括分页信息和扩展参数
     *
     * @param data 调用者传入的参数
     */
    fun buildRecParams(data: Map<String, String>?): RecParamsModel {
        // Merge order sets priority: the four base keys first, then
        // paramsBuilder.buildParams(page), then the caller's map; each putAll overwrites keys
        // already present.
        val modelOut = RecParamsModel(recRequest)

        // page 3 becomes "3"; a smart refresh always overrides this with "2".
        modelOut.page = page.toString() + ""
        if (requestType == RequestType.TYPE_SMART_REFRESH) {
            modelOut.page = "2"
        }


        // 收集sdk参数
        val searchWord = lastSearchWord
        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val memberId = userInfoManager.memberId
        // Gives the debug flag as text, "true" or "false".
        val isGray = AppDebugFlags.taobaoDebug.toString() + ""

        /**
         * lastListIndex：从列表末尾向前找第一个带spmd的item，由其spmd推算列表最后一项的位置
         */
        var lastImpressPos: String? = null
        val listData: List<Any?> = serviceCore.listData
        for (i in listData.indices.reversed()) {
            val o: Any? = listData.get(i)
            // Entries that are not Components are skipped by the safe cast, and the scan moves to
            // earlier entries.
            val component = o as? Component
            val data = component?.getData()
            if (data != null) {
                val spmd = data.getString("spmd")
                if (spmd != null) {
                    // A non-numeric spmd does not stop the scan; only the first parsable one from
                    // the end is used.
                    val index = spmd.toIntOrNull()
                    if (index != null) {
                        lastImpressPos = (listData.size - 1 - i + index).toString() + ""
                        break
                    }
                }
            }
        }
        // Sent as an empty string rather than left out when no position was found.
        lastImpressPos = lastImpressPos ?: ""
        val desc: Pair<String?, String?> = Pair<String?, String?>(
            "lastSearchWord", searchWord
        )
        val desc1: Pair<String?, String?> = Pair<String?, String?>(
            "memberId", memberId
        )
        val desc2: Pair<String?, String?> = Pair<String?, String?>(
            "isGray", isGray
        )
        val desc3: Pair<String?, String?> = Pair<String?, String?>(
            "lastListIndex", lastImpressPos
        )
        val mapParams = hashMapOf<String?, String?>(
            desc,
            desc1,
            desc2,
            desc3
        )
        // Uses the current page, so the caller must update page before this call, as refresh and
        // loadMore do.
        mapParams.putAll(paramsBuilder.buildParams(page))

        // 调用者参数优先级高于框架参数
        data?.let {
            mapParams.putAll(data)
        }
        // The merged map is sent as one JSON string in extraParam, not as separate fields.
        val jo: JSONObject? = JSONObject(mapParams as Map<String, Any>)
        modelOut.extraParam = jo?.toJSONString()
        return modelOut
    }


    /**
     * Does nothing when the list item at listPos is not one of this component's items; otherwise
     * the renderer inserts the cards at the matching index inside the component.
     */
    fun insertCard(listPos: Int, json: List<JSONObject>) {
        val recPos = findRecPos(listPos)
        if (recPos < 0) {
            AppLog.i(logTag, "insertCard: invalid refresh pos, listPos = $listPos, recPos = $recPos")
            return
        }
        AppLog.i(logTag, "insertCard to $listPos， posInRec $recPos")
        serviceCore.cyberContext
            .containerRenderer
            .insert(serviceCore.context, serviceCore.componentId, recPos, JSONArray(json))
    }


    /**
     * Removes exactly one card, at the component index found for listPos.
     */
    fun removeCard(listPos: Int) {
        val recPos = findRecPos(listPos)
        if (recPos < 0) {
            AppLog.i(logTag, "removeCard: invalid refresh pos, listPos = $listPos, recPos = $recPos")
            return
        }
        AppLog.i(logTag, "removeCard in $listPos, posInRec $recPos")
        serviceCore.cyberContext
            .containerRenderer
            .remove(serviceCore.context, serviceCore.componentId, recPos, 1)
    }


    /**
     * Swaps the cards from the given list position to the end of the component with a new page,
     * without touching loadingState, so loadMore's state check does not block it.
     */
    fun smartRefresh(listPos: Int, data: Map<String, String>?) {
        if (destroyed) {
            AppLog.i(logTag, "smartRefresh: destroyed")
            return
        }
        val cacheReload = ReloadTracker.isNetworkEnabled()
        // Returns when ReloadTracker reports the network as not enabled.
        if (!cacheReload) {
            AppLog.i(logTag, "smartRefresh: only cache")
            return
        }

        requestType = RequestType.TYPE_SMART_REFRESH
        // The bound here is the list size, while dealSmartRefresh checks again against the
        // component's own item count.
        smartRefreshPos = findRecPos(listPos)
        if (smartRefreshPos < 0 || smartRefreshPos >= serviceCore.listData.size) {
            AppLog.i(
                logTag,
                "smartRefresh: invalid refresh pos, listPos = $listPos, recPos = $smartRefreshPos"
            )
            return
        }


        // requestType is already TYPE_SMART_REFRESH, so the parameters carry page "2".
        val dataMap = buildRecParams(data)
        serviceCore.recommendLifecycle.notifyBeforeSmartRefresh(dataMap)

        repo.load(dataMap)
    }


    /**
     * Replaces the "data" of the matching item in the component's own items as well as in the
     * renderer, so later reads of component data see the new content.
     */
    fun updateItem(listPos: Int, json: JSONObject) {
        val recPos = findRecPos(listPos)
        if (recPos < 0) {
            AppLog.i(logTag, "updateItem: invalid refresh pos, listPos = $listPos, recPos = $recPos")
            return
        }

        val data = component.getData()
        val extraCard: MutableCollection<Any?>? = data?.getJSONArray("items")
        // elementAtOrNull guards against recPos being beyond the array; a non-JSONObject entry
        // becomes null and only the renderer is updated.
        val oldCard = (if (data != null && extraCard != null) {
            extraCard.elementAtOrNull(recPos)
        } else {
            null
        }) as? JSONObject

        // 更新内存数据
        oldCard?.put("data", json)

        serviceCore.cyberContext
            .containerRenderer
            .updateData(serviceCore.context, serviceCore.componentId, recPos, json)
    }


    /**
     * 加载下一页
     *
     * @param data 调用者传入的参数
     */
    fun loadMore(data: Map<String, String>?) {
        if (destroyed) {
            AppLog.i(logTag, "loadMore: destroyed")
            return
        }
        // Only DONE lets a new page start: LOADING, ERROR and NO_MORE_DATA all stop here.
        if (serviceCore.loadingState.value != RecLoadingState.DONE) {
            AppLog.i(logTag, "loadMore: invalid loadState " + serviceCore.loadingState.value)
            return
        }
        val cacheReload = ReloadTracker.isNetworkEnabled()
        if (!cacheReload) {
            AppLog.i(logTag, "loadMore: only cache")
            // Without network the call is reported and ends before page or loadingState change.
            CyberV2Monitor.report(20007, serviceCore, "cache only")
            return
        }
        AppLog.i(logTag, "loadMore: start load more")
        serviceCore.loadingState.value = RecLoadingState.LOADING

        // After the first page (page 1) this requests page "2"; page stays advanced whatever the
        // result.
        page = page + 1


        requestType = RequestType.TYPE_LOAD_MORE
        val dataMap = buildRecParams(data)
        serviceCore.recommendLifecycle.notifyBeforeLoadMore(dataMap)

        repo.load(dataMap)
    }

    /**
     * Has no loadingState check, so it can start while another request is still loading.
     */
    fun refresh(data: Map<String, String>?) {
        if (destroyed) {
            AppLog.i(logTag, "refresh: destroyed")
            return
        }
        AppLog.i(logTag, "refresh: start refresh")
        serviceCore.loadingState.value = RecLoadingState.LOADING

        page = 1

        // page and requestType must be set before buildRecParams, which reads both.
        requestType = RequestType.TYPE_REFRESH
        val dataMap = buildRecParams(data)
        // The refresh parameters are saved before the lifecycle listeners see them.
        RecommendCacheManager.saveRecParams(dataMap)
        serviceCore.recommendLifecycle.notifyBeforeRefresh(dataMap)
        repo.load(dataMap)
    }

    /**
     * Example: items [A, B, C] where B's "data" equals the list item at listPos gives 1. A missing
     * items array or no match gives -1.
     */
    fun findRecPos(listPos: Int): Int {
        val itemAtListPos = this.serviceCore.getListItemData(listPos)
        val data = component.getData()
        val extraCard: MutableCollection<Any?>? =
            if (data != null) data.getJSONArray("items") else null
        if (extraCard == null) {
            return -1
        }
        var recPos = -1
        var i = 0
        for (o in extraCard) {
            val json = o as? JSONObject
            // Compares with ==, so equal content matches as well as the same object. When the list
            // item is null, the first entry that is not a JSONObject or has no "data" matches.
            if (json?.getJSONObject("data") == itemAtListPos) {
                recPos = i
                break
            }
            i++
        }
        return recPos
    }

    fun dealLoadMore(response: JSONObject) {
        val secondItems = response.getJSONArray("items")
        // A response without items ends here, and listeners are not told of a load more.
        if (secondItems == null) {
            return
        }
        AppLog.i(
            logTag,
            "deal loadMore at $page with ${secondItems.size} card"
        )
        // New cards are appended after the existing ones; page has already been advanced by
        // loadMore.
        serviceCore.cyberContext
            .containerRenderer
            .addMore(serviceCore.context, serviceCore.componentId, secondItems)

        serviceCore.recommendLifecycle.notifyAfterLoadMore(response)
    }


    fun dealSmartRefresh(response: JSONObject) {
        AppLog.i(logTag, "dealSmartRefresh form $smartRefreshPos")

        val data = component.getData()
        val currentSize: Int =
            if (data != null) data.getJSONArray("items")?.size ?: 0 else 0

        // Without items in the response nothing is removed or added.
        val newCardList = response.getJSONArray("items") ?: return

        // Checked against the component's current item count, which may have changed since
        // smartRefresh computed the position.
        if (smartRefreshPos < 0 || smartRefreshPos >= currentSize) {
            AppLog.i(
                logTag,
                "dealSmartRefresh invalid refresh pos at $smartRefreshPos, current itemSize is $currentSize"
            )
            return
        }

        // 先移除要刷新的卡
        serviceCore.cyberContext
            .containerRenderer
            .remove(
                serviceCore.context,
                serviceCore.componentId,
                smartRefreshPos,
                currentSize - smartRefreshPos,
            )

        // 添加新的卡片
        serviceCore.cyberContext
            .containerRenderer
            .addMore(serviceCore.context, serviceCore.componentId, newCardList)

        // Exposures are sent 500 ms after the cards change, on the main handler.
        val h: Handler = Handler_.getMainHandler()
        val trackerManager = TrackerManager.getInstance()
        h.postDelayed(Runnable {
            // 延迟曝光
            trackerManager.sendExposures(false)
        }, 500L)

        serviceCore.recommendLifecycle.notifyAfterSmartRefresh(response, smartRefreshPos)
    }


    fun dealRefresh(response: JSONObject) {
        // The repo marks the source with the string "true"; any other value or a missing key
        // counts as network.
        val fromCache = response.getString("fromCache") == "true"
        AppLog.i(logTag, "dealRefresh, fromCache = $fromCache")
        val data = component.getData()
        val currentItemList: MutableCollection<Any?>? =
            if (data != null) data.getJSONArray("items") else null
        // 网络返回，当前列表已有数据，丢弃缓存数据
        if (currentItemList != null && !currentItemList.isEmpty() && fromCache) {
            // Once shown items exist, a cache result is dropped and reported, so it cannot
            // overwrite what is displayed.
            CyberV2Monitor.report(20000, msg = "cache is too late")
            return
        }

        // 刷新卡片
        serviceCore.cyberContext
            .containerRenderer
            .updateData(serviceCore.context, serviceCore.componentId, response)

        val h: Handler = Handler_.getMainHandler()
        val trackerManager = TrackerManager.getInstance()
        h.postDelayed(Runnable {
            // 延迟曝光
            trackerManager.sendExposures(false)
        }, 500L)

        val recResult = repo.lastNetResult
        // Takes the trace id from the repo's last network result, even when this response came
        // from cache.
        paramsBuilder.captureTraceId(recResult)
        serviceCore.recommendLifecycle.notifyAfterRefresh(response)

        // Only a network result ends the refresh performance measurement.
        if (!fromCache) {
            RecPerfTracker.onNetRefreshDone()
        }
    }

    /**
     * Reports the server's monitor fields when they carry an error code. A missing or unparsable
     * errorCode falls back to 30000, which is not reported; for example errorCode 40001 is
     * reported as 40001.
     */
    private fun logServerError(response: JSONObject) {
        val monitorFields = response.getJSONObject("monitorFieldsMap") ?: return
        val errorCode: Int = try {
            monitorFields.getInteger("errorCode") ?: 30000
        } catch (e: NumberFormatException) {
            AppLog.e(logTag, "logServerError: catch exception $e while parse errorCode")
            30000
        } catch (e: JSONException) {
            AppLog.e(logTag, "logServerError: catch exception $e while parse errorCode")
            30000
        }
        if (errorCode != 30000) {
            val map = HashMap<String, String>()
            for (key in monitorFields.keys) {
                // A null field value becomes the text "null" through Any?.toString().
                map[key] = monitorFields.get(key).toString()
            }
            map["traceId"] = NetResultParser.getEagleEyeId(repo.lastNetResult)
            CyberV2Monitor.report(errorCode, serviceCore, "server error", map)
        }
    }

    /**
     * A null response only resets the loading state to DONE. Smart refresh and cache results are
     * set to DONE without checks, and network results are filtered and graded as ERROR,
     * NO_MORE_DATA or DONE. Non-error results then go to the handler for requestType.
     */
    private fun dealDataUpdate(response: JSONObject?) {
        if (response == null) {
            serviceCore.loadingState.value = RecLoadingState.DONE
            return
        }

        serviceCore.loadingState.value =
            if (requestType == RequestType.TYPE_SMART_REFRESH) {
                RecLoadingState.DONE
            } else if (response.getString("fromCache") != "true") {
                logServerError(response)

                val items = response.getJSONArray("items")
                val hasMore = response.getBoolean("hasMore")

                // 过滤无效卡片
                if (items != null) {
                    // Bad entries are collected first and removed after the loop, so the indices
                    // in the reports match the server's order.
                    val invalidItems: MutableList<Any?> = ArrayList<Any?>()

                    items.forEachIndexed { index, o ->
                        if (o !is JSONObject) {
                            AppLog.i(
                                logTag,
                                "invalid item at " + index + " " + o
                            )
                            invalidItems.add(o)
                            CyberV2Monitor.report(
                                20006,
                                serviceCore,
                                "empty item  at $index",
                                mapOf("traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult))
                            )
                            return@forEachIndexed
                        }

                        val itemTmp = o.getJSONObject("template")
                        if (itemTmp == null || itemTmp.isEmpty()) {
                            AppLog.i(
                                logTag, "invalid item no template at $index"
                            )
                            CyberV2Monitor.report(
                                20005,
                                serviceCore,
                                "invalid item no template at $index",
                                mapOf(
                                    "traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult),
                                    "cardType" to (o.getJSONObject("data")?.getString("cardType") ?: "")
                                )
                            )
                            invalidItems.add(o)
                            return@forEachIndexed
                        }

                        val itemData = o.getJSONObject("data")
                        if (itemData == null || itemData.isEmpty()) {
                            AppLog.i(
                                logTag,
                                "invalid item no data at $index"
                            )
                            CyberV2Monitor.report(
                                20006,
                                serviceCore,
                                "invalid item no data at $index",
                                mapOf("traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult))
                            )
                            invalidItems.add(o)
                        }
                    }

                    // Removes from the response's own array, so dealRefresh and dealLoadMore later
                    // receive the filtered list.
                    items.removeAll(invalidItems.toList())
                }


                // Example: three items that all lack a template are all removed, leaving an empty
                // array and the state ERROR.
                if (items == null || items.isEmpty()) {
                    val isCache = response.getString("fromCache")
                        ?: "false"
                    CyberV2Monitor.report(
                        20006, serviceCore, "return none items",
                        mapOf(
                            "isCache" to isCache,
                            "traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult)
                        )
                    )
                    RecLoadingState.ERROR
                } else {
                    // Fewer than five valid items are reported but still shown.
                    if (items.size < 5) {
                        CyberV2Monitor.report(
                            20002,
                            serviceCore,
                            "return invalid item count " + items.size,
                            mapOf("traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult))
                        )
                    }
                    // A missing hasMore counts as more available; only an explicit false gives
                    // NO_MORE_DATA, which later blocks loadMore.
                    if (hasMore != null && !hasMore) {
                        RecLoadingState.NO_MORE_DATA
                    } else {
                        RecLoadingState.DONE
                    }
                }
            } else {
                RecLoadingState.DONE
            }

        // On ERROR nothing is rendered and requestType is not reset, so a cache load started below
        // is still handled as a refresh.
        if (serviceCore.loadingState.value == RecLoadingState.ERROR) {
            // 出现错误
            AppLog.e(
                logTag,
                "dealDataUpdate: " + requestType + ", error"
            )
            when (requestType) {
                RequestType.TYPE_REFRESH -> {
                    CyberV2Monitor.report(
                        20009, serviceCore, "refresh error",
                        mapOf("traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult))
                    )
                }

                RequestType.TYPE_LOAD_MORE -> {
                    CyberV2Monitor.report(
                        20008, serviceCore, "loadMore error",
                        mapOf("traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult))
                    )
                }

                else -> {
                }
            }

            // 刷新失败且当前没有数据时，加载缓存
            if (requestType == RequestType.TYPE_REFRESH) {
                val data = component.getData()
                val itemList: MutableCollection<Any?>? =
                    if (data != null) data.getJSONArray("items") else null
                if (itemList == null || itemList.isEmpty()) {
                    val cacheReload = ReloadTracker.isNetworkEnabled()
                    // The cache is read only when ReloadTracker reports the network as enabled.
                    if (cacheReload) {
                        AppLog.i(logTag, "onRefreshError: start load cache")
                        repo.loadCache()
                    }
                }
            }
        } else {
            // The view model receives the trace id before the result is applied.
            serviceCore.getViewModel(
                RecViewModel::class.java
            ).setTraceId(NetResultParser.getEagleEyeId(repo.lastNetResult))
            try {
                when (requestType) {
                    RequestType.TYPE_REFRESH -> {
                        dealRefresh(response)
                    }

                    RequestType.TYPE_SMART_REFRESH -> {
                        dealSmartRefresh(response)
                    }

                    RequestType.TYPE_LOAD_MORE -> {
                        dealLoadMore(response)
                    }

                    else -> {
                        // TYPE_NONE also lands here, so a result that arrives without a pending
                        // request is handled as a refresh.
                        dealRefresh(response)
                    }
                }
            } catch (re: Exception) {
                AppLog.e(
                    logTag,
                    "dealDataUpdate: catch exception " + re + " while handle " + requestType
                )

                if (GlobalFlags.isDebugMode()) {
                    for (s in re.stackTrace) {
                        AppLog.e(logTag, s.toString())
                    }
                }


                CyberV2Monitor.report(
                    20011, serviceCore, "dealDataUpdate exception $re",
                    mapOf(
                        "traceId" to NetResultParser.getEagleEyeId(repo.lastNetResult),
                        "requestType" to requestType.toString()
                    )
                )
            } finally {
                // Cleared after every dispatched result, so the next one needs a fresh entry point
                // call to be handled as anything but a refresh.
                requestType = RequestType.TYPE_NONE
            }
        }
    }

    /**
     * After this, results no longer reach dealDataUpdate because the observer is removed, and the
     * entry points return early.
     */
    fun destroy() {
        destroyed = true
        repo.resultLiveData.removeObservers(serviceCore)
        paramsBuilder.unregister()
    }

    companion object {
        /**
         * Read from shared preferences on each access, not cached. The stored string is split on
         * "_88_99_00_" and the last part is returned, so "a_88_99_00_b" gives "b", and a string
         * ending in the separator gives "".
         */
        val lastSearchWord: String
            get() {
                val preferences = AppUtil.getApplication().getSharedPreferences(
                    "KEY_STR_SHARE_SEARCH_WORD",
                    Context.MODE_PRIVATE
                )
                val wordList = preferences.getString("KEY_STR_SHARE_SEARCH_WORD_" + 0, "")
                if (wordList == null || wordList.isEmpty()) {
                    return ""
                }

                val words: MutableList<String?> =
                    wordList.split("_88_99_00_").toMutableList()
                if (words.isEmpty()) {
                    return ""
                }
                return words.last() ?: ""
            }
    }


}
