/*
 * Swaps a clicked search result card for a recommendation card and later swaps it back. A tracking
 * listener set up by registerListener reports clicks to onMroOfferClick. While the fragment is
 * visible, onMroOfferClick stores the click in mRecommendCardClickCache and asks
 * replaceCardViewModel for data. onRecommendCardDataBack matches the response to that cached
 * click, builds the new card and restores any card replaced earlier, all in one viewModel.replace
 * call. It then keeps the replaced card in mRecommendCardOriginMap so that replaceCurrentPosItem
 * can put it back and send a cancel request.
 */
package com.alibaba.wireless.newsearch.result.replacecard

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendCardCancelModel
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendCardClickModel
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendCardComponentModel
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDataResponse
import com.alibaba.wireless.newsearch.result.replacecard.listener.RecommendCardListener
import com.alibaba.wireless.newsearch.result.replacecard.viewmodel.RecommendCardViewModel
import com.alibaba.wireless.newsearch.result.useraction.SubSearchUserActionFeature
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ListDataWrapper
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr

/**
 * The two fragment flags start from the constructor values and only change through
 * onFragmentHiddenChanged and onFragmentResumeChanged, so the owner must keep calling those for
 * the visibility check to hold.
 */
class ReplaceCardManager(
    private val viewModel: ChildViewModel,
    private val replaceCardViewModel: RecommendCardViewModel,
    private val adapter: ListAdapter,
    private var mIsFragmentResumed: Boolean,
    private var mIsFragmentHidden: Boolean,
) : RecommendCardListener {

    //保存被替换卡片的原始信息，以offerPosKey为键
    private val mRecommendCardOriginMap = HashMap<String, RecommendCardComponentModel>(3)

    //保存当前点击的mro offer
    private var mRecommendCardClickCache: RecommendCardClickModel? = null

    /**
     * Non-null only between registerListener and unregisterListener, which is how registerListener
     * tells that it is already registered.
     */
    private var mRecommendCardListener: SubSearchUserActionFeature? = null


    /**
     * Runs once: a second call is ignored, even with a different listenerName, until
     * unregisterListener clears the field.
     */
    fun registerListener(listenerName: String) {
        if (mRecommendCardListener == null) {
            mRecommendCardListener = SubSearchUserActionFeature(listenerName)
            mRecommendCardListener?.addRecommendCardListener(this)
            UTTrackerListenerMgr.getInstance().registerListener(mRecommendCardListener)
        }

    }

    /**
     * Detaches this manager and the tracker listener, so a later registerListener builds a fresh
     * one.
     */
    fun unregisterListener() {
        mRecommendCardListener?.removeRecommendCardListener(this)
        UTTrackerListenerMgr.getInstance().unregisterListener(mRecommendCardListener)
        mRecommendCardListener = null
    }

    override fun onMroOfferClick(logMap: Map<String, String>?) {
        //页面不可见时不请求推荐卡片
        if (!isFragmentVisible()) {
            return
        }
        //如果此时还有请求ODPC算法数据未返回，是不能再次请求算法服务的
        if (hasRecommendCardClickCache()) {
            Log.e(TAG, "onMroOfferClick: recommendCardClickCache is not null, return")
            return
        }
        // A missing or non-numeric lhb_index becomes -1 and other missing keys become an empty
        // string. The check below rejects all of these except an empty blockFilled, which is still
        // sent.
        val offerPosition = logMap?.get("lhb_index")?.toIntOrNull() ?: -1
        val pageLifecycleId = logMap?.get("pageId") ?: ""
        val traceId = logMap?.get("traceId") ?: ""
        val originOfferId = logMap?.get("offer_id") ?: ""
        val originOfferPosKey = logMap?.get("offerPosKey") ?: ""
        val spm = logMap?.get("spm-cnt") ?: ""
        val blockFilled = logMap?.get("blockFilled") ?: ""
        val query = logMap?.get("keywords") ?: ""
        //如果关键参数有缺失，需要打印日志
        if (offerPosition < 0 || pageLifecycleId.isEmpty() || originOfferId.isEmpty() || originOfferPosKey.isEmpty() || spm.isEmpty() || query.isEmpty() || traceId.isEmpty()) {
            Log.e(TAG, "onMroOfferClick: params is invalid")
            return
        }

        // 保存点击信息

        val odpcShowStyleType = if (TextUtils.equals(viewModel.pageLayoutType, "list")) "1" else "2"
        val cacheModel = RecommendCardClickModel(offerPosition, pageLifecycleId, originOfferId, originOfferPosKey)
        // The click is cached before the request starts, so a second click during the request hits
        // the check above.
        addRecommendCardClickCache(cacheModel)

        val params = JSONObject().apply {
            put("spm-cnt", spm)
            put("blockFilled", blockFilled)
            put("pageLifecycleId", pageLifecycleId)
            put("traceId", traceId)
            put("offer_id", originOfferId)
            put("position", offerPosition.toString())
            put("keywords", query)
            put("showStyleType", odpcShowStyleType)
        }
        getRecommendCardData(params)
        Log.d(TAG, "onMroOfferClick: recommendCardClickCache")
    }

    private fun getRecommendCardData(params: JSONObject) {
        replaceCardViewModel.getRecommendCardData(params)
    }

    /**
     * Each return path clears the click cache. The first item's offerId must equal the cached
     * originOfferId, which is how a response is tied to the click that asked for it; a mismatch or
     * an empty item list drops the response.
     */
    fun onRecommendCardDataBack(dataResponse: RecommendDataResponse?) {
        if (dataResponse == null) {
            removeRecommendCardClickCache()
            return
        }
        val innerMap = dataResponse.data.innerMap
        val recommendItems = innerMap.toJavaObject(RecommendDO::class.java)

        val recommendOfferId = recommendItems.items.getOrNull(0)?.offerId
        if (!hasRecommendCardClickCache()) {
            removeRecommendCardClickCache()
            Log.e(TAG, "onODBack: recommendCardClickCache is null, return")
            return
        }
        val mRecommendCardModel = getRecommendCardClickCache()!!
        if (!TextUtils.equals(mRecommendCardModel.originOfferId, recommendOfferId)) {
            removeRecommendCardClickCache()
            Log.e(TAG, "onODBack: offerId not match, return")
            return
        }
        val originOfferPosKey = mRecommendCardModel.originOfferPosKey
        val recommendCardPosition = mRecommendCardModel.originPosition
        val pageLifecycleId = mRecommendCardModel.pageLifecycleId
        if (TextUtils.isEmpty(originOfferPosKey) || TextUtils.isEmpty(pageLifecycleId) || recommendCardPosition < 0) {
            removeRecommendCardClickCache()
            Log.e(TAG, "onODBack: params is invalid")
            return
        }
        //将之前点击的卡片 显示出来
        val showComponentList = mutableListOf<Component>()
        // Only one replacement is kept at a time. The card that was replaced earlier is restored
        // in this same update, and the origin map is emptied once the new card is stored.
        val lastComponent = getLastComponent()
        // The card replaced earlier goes back first, at the index its recommend card now has, so
        // the old replacement is undone in the same update.
        lastComponent?.let { showComponentList.add(it) }

        //生成新的卡片
        val recommendComponent = createRecommendComponent(innerMap, originOfferPosKey, recommendCardPosition)
        // The new card carries the clicked card's index, for example 4, so it takes that slot.
        showComponentList.add(recommendComponent)

        //将要被移除的卡片 缓存起来
        val originComponent = getOriginComponent(recommendCardPosition) ?: run {
            removeRecommendCardClickCache()
            return
        }
        // showComponentList holds one or two cards, each with its target index in
        // data["position"].
        viewModel.replace(ListDataWrapper.Replace(showComponentList))
        //当替换掉卡片后，则保存点击信息，用于取消时还原卡片并上报
        val cacheModel = RecommendCardComponentModel(
            originOfferPosKey,
            recommendCardPosition,
            originComponent,
            recommendComponent,
            pageLifecycleId,
            recommendOfferId
        )
        // Clearing before adding keeps at most one entry in the map as this class fills it, so
        // getLastComponent's firstOrNull picks that one entry.
        removeAllRecommendCardOrigin()
        addRecommendCardOrigin(originOfferPosKey, cacheModel)
        removeRecommendCardClickCache()
    }

    /**
     * Returns the stored original card with its position set to where its recommend card is now.
     * This covers a list that shifted after the swap.
     */
    private fun getLastComponent(): Component? {
        if (mRecommendCardOriginMap.isEmpty()) {
            return null
        }
        val recommendCardModel = mRecommendCardOriginMap.values.firstOrNull() ?: return null
        val originComponent = recommendCardModel.originComponent
        val recommendComponent = recommendCardModel.recommendComponent
        val currentPosition = getCurrentPosition(recommendComponent)
        originComponent.data["position"] = currentPosition
        return originComponent
    }

    /**
     * Looks up the card by equality in the adapter's current data rather than trusting a stored
     * index.
     */
    private fun getCurrentPosition(component: Component): Int {
        return adapter.data.indexOf(component)
    }

    /**
     * The template comes from the page layout. offerPosKey links the card to its origin map key,
     * and isForceUpdate is set on the component.
     */
    private fun createRecommendComponent(data: JSONObject, originOfferPosKey: String, originPosition: Int): Component {
        //根据页面布局生成template
        val templateFromJson = initRecommendCards()
        val component = Component(templateFromJson, data)
        data["offerPosKey"] = originOfferPosKey
        data["isAnimated"] = false
        data["position"] = originPosition
        component.isForceUpdate = true
        return component
    }


    /**
     * Takes a snapshot of the adapter data. getOrNull gives null when the index is out of range,
     * and as? gives null when the item is not a Component.
     */
    private fun getOriginComponent(originPosition: Int): Component? {
        val component = adapter.data.toList().getOrNull(originPosition) as? Component
        component?.data?.put("position", originPosition)
        return component
    }

    /**
     * model.component is the card now shown. The stored original card is put back at that card's
     * current index, and then the map entry is dropped.
     */
    fun replaceCurrentPosItem(model: RecommendCardCancelModel) {
        val offerPosKey = model.originOfferPosKey
        val itemPosition = model.component
        if (TextUtils.isEmpty(offerPosKey)) {
            removeRecommendCardOrigin(offerPosKey)
            return
        }
        // With no stored entry for the key, nothing is restored and no cancel event is sent.
        val originData = getRecommendCardOrigin(offerPosKey) ?: run {
            removeRecommendCardOrigin(offerPosKey)
            return
        }
        val originComponent = originData.originComponent
        originComponent.isForceUpdate = true
        val currentPosition = getCurrentPosition(itemPosition)
        originComponent.data["position"] = currentPosition
        viewModel.replace(ListDataWrapper.Replace(listOf(originComponent)))

        // Sent before the entry is removed, because it reads pageLifecycleId and offerId from it.
        sendCancelEvent(originData)

        removeRecommendCardOrigin(offerPosKey)
    }

    /**
     * For example, "grid" gives key grid_search_industry_recommend_card and layout "grid". Any
     * other value, null included, gives the list key and layout.
     */
    private fun initRecommendCards(): Template {
        val isGridLayout = TextUtils.equals(viewModel.pageLayoutType, "grid")
        val key = if (isGridLayout) "grid_search_industry_recommend_card" else "list_search_industry_recommend_card"
        val layout = if (isGridLayout) "grid" else "list"
        return Template(key, "native", key, null, "1", layout, null, null)
    }

    /**
     * The request is asynchronous, and both listener callbacks are empty, so the result is never
     * read.
     */
    fun sendCancelEvent(cache: RecommendCardComponentModel) {
        val networkRequest = MtopApi().apply {
            API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend"
            VERSION = "2.0"
            put("appId", "51604")
            val params = JSONObject().apply {
                put("pageLifecycleId", cache.pageLifecycleId)
                put("preOfferId", cache.offerId)
            }
            put("params", params)
        }
        val networkService = ServiceManager.get(NetService::class.java) as NetService
        networkService.asynConnect(
            NetRequest(
                networkRequest,
                POJOResponse::class.java
            ), object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                }

                override fun onProgress(message: String?, progress: Int, total: Int) {
                }
            }
        )
        Log.d(TAG, "sendCancelEvent")
    }

    /**
     * Both flags must agree: resumed and not hidden. A resumed but hidden fragment counts as not
     * visible.
     */
    fun isFragmentVisible(): Boolean {
        return mIsFragmentResumed && !mIsFragmentHidden
    }

    fun onFragmentHiddenChanged(hidden: Boolean) {
        mIsFragmentHidden = hidden
    }

    fun onFragmentResumeChanged(isResumed: Boolean) {
        mIsFragmentResumed = isResumed
    }

    fun addRecommendCardOrigin(originOfferPosKey: String, origin: RecommendCardComponentModel) {
        mRecommendCardOriginMap[originOfferPosKey] = origin
    }

    fun removeRecommendCardOrigin(originOfferPosKey: String) {
        mRecommendCardOriginMap.remove(originOfferPosKey)
    }

    fun removeAllRecommendCardOrigin() {
        mRecommendCardOriginMap.clear()
    }

    fun getRecommendCardOrigin(originOfferPosKey: String): RecommendCardComponentModel? {
        return mRecommendCardOriginMap[originOfferPosKey]
    }

    fun addRecommendCardClickCache(origin: RecommendCardClickModel) {
        mRecommendCardClickCache = origin
    }

    fun getRecommendCardClickCache(): RecommendCardClickModel? {
        return mRecommendCardClickCache
    }

    /**
     * This is the guard that onMroOfferClick checks before each new request.
     */
    fun hasRecommendCardClickCache(): Boolean {
        return mRecommendCardClickCache != null
    }

    fun removeRecommendCardClickCache() {
        mRecommendCardClickCache = null
    }

    companion object {

        const val TAG = "ReplaceCardManager"

    }
}
