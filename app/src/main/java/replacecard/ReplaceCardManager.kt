/*
 * Swaps a clicked offer card in the search list for a recommendation card and can swap it back. A
 * tracker callback checks the click and caches its details. The next executeReplaceCard call uses
 * that cache, checks the offer id, posts a list replacement and records the original and
 * recommendation pair under its position key. cancelReplaceCard restores a recorded original and
 * reports the cancel over MTOP.
 */
package replacecard

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.newsearch.result.replacecard.listener.RecommendCardListener
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr

import app.aisummary.ChildSearchViewModel
import app.aisummary.ListUpdate
import logging.AppLog
import app.model4.ComponentPair
import app.model4.ComponentWithTitle
import app.model4.ItemInfo
import recommend2.RecommendViewModel
import app.recommend3.RecommendClickTracker
import service.ServiceLocator
import json.JsonParams

/**
 * enabled only gates onMroOfferClick, and scene is only passed on to the exposure forward.
 */
class ReplaceCardManager(
    private val pageContext: ChildSearchViewModel,
    private val trackerHelper: RecommendViewModel,
    private val listAdapter: ListAdapter,
    private var enabled: Boolean,
    private val scene: String?
) : RecommendCardListener {

    /**
     * Created by registerTrackerListener and set back to null by unregisterTrackerListener, so it
     * can be registered again later.
     */
    private var trackerListener: RecommendClickTracker? = null
    /**
     * Maps a position key to the pair of original card and recommendation card. It is cleared
     * before each insert, so after a replacement it holds one entry.
     */
    private val originCards = HashMap<String, ComponentPair>(3)
    /**
     * Set by onMroOfferClick, and cleared on every return path of executeReplaceCard, so one click
     * allows at most one replacement attempt.
     */
    private var clickCache: ItemInfo? = null

    fun executeReplaceCard(data: JSONObject) {
        val recommendDO = JSON.toJavaObject(data, RecommendDO::class.java)
        val items = recommendDO.getItems()
        // An empty item list gives a null targetId, which still matches if the cached value text
        // is also null.
        val item = items.getOrNull(0)
        val targetId = item?.getOfferId()

        if (clickCache == null) {
            clearClickCache()
            AppLog.errorText("ReplaceCardManager", "executeReplaceCard: recommendCardClickCache is null, return")
            return
        }

        if (!TextUtils.equals(clickCache!!.getValueText(), targetId)) {
            clearClickCache()
            AppLog.errorText("ReplaceCardManager", "executeReplaceCard: offerId not match, return")
            return
        }

        val posKey = clickCache!!.getHint()
        val pos = clickCache!!.getSortOrder()
        val keywords = clickCache!!.getName()

        if (TextUtils.isEmpty(posKey) || TextUtils.isEmpty(keywords) || pos < 0) {
            clearClickCache()
            AppLog.errorText("ReplaceCardManager", "executeReplaceCard: params is invalid")
            return
        }

        // Put back the card replaced earlier, at the index its recommendation card now has
        var existingComponent: Component? = null
        if (originCards.isNotEmpty()) {
            val oldPair = originCards.values.firstOrNull()
            if (oldPair != null) {
                val oldCard = oldPair.getPrimary()
                val recCard = oldPair.getSecondary()
                // If the recommendation card is no longer in the adapter, indexOf gives -1, and
                // that value is written as the restore position.
                val idx = findComponentIndex(recCard)
                oldCard.data.put("position", idx)
                existingComponent = oldCard
            }
        }

        val newCardPosStr = posKey
        val newCardPos = pos

        val layoutStyle = pageContext.getLayoutStyleValue()
        // Example: a layout style of "grid" picks grid_search_industry_recommend_card with style
        // "grid". "list", null or any other value picks the list template and style.
        var cardStyle = "grid"
        val templateName: String
        if (TextUtils.equals(layoutStyle, "grid")) {
            templateName = "grid_search_industry_recommend_card"
        } else {
            templateName = "list_search_industry_recommend_card"
            cardStyle = "list"
        }
        val template = Template(
            templateName,
            "native",
            templateName,
            null, "1", cardStyle,
            null, null
        )

        val newComponent = Component(template, data)
        data.put("offerPosKey", newCardPosStr)
        data.put("isAnimated", false)
        data.put("position", newCardPos)
        newComponent.setForceUpdate(true)

        // The lookup reads a snapshot of the adapter data. An index past the end or a
        // non-Component entry gives null and aborts. In that case the earlier card's position has
        // already been set, but nothing is posted.
        val originComp = listAdapter.data.toList().getOrNull(newCardPos) as? Component
        if (originComp == null) {
            clearClickCache()
            AppLog.errorText("ReplaceCardManager", "executeReplaceCard: originComponent is null")
            return
        }

        originComp.data?.put("position", newCardPos)

        // One update carries both the restored earlier original (if any) and the new
        // recommendation card, so only one card stays replaced at a time.
        pageContext.postComponentUpdate(
            ListUpdate.Replace(listOfNotNull(existingComponent, newComponent))
        )

        // Keeps the replaced card so cancelReplaceCard can put it back, along with the keywords
        // and offer id for the cancel event.
        val comparePair = ComponentPair(originComp, newComponent, keywords, targetId)

        originCards.clear()
        originCards[newCardPosStr] = comparePair

        clearClickCache()

        AppLog.logDebug("ReplaceCardManager", "executeReplaceCard: success")
    }

    /**
     * indexOf gives -1 when the component is absent, so despite the nullable type this never
     * returns null.
     */
    fun findComponentIndex(component: Component): Int? {
        return listAdapter.data.indexOf(component)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Only the first call registers; later calls keep the existing tracker and ignore
     * listenerName.
     */
    fun registerTrackerListener(listenerName: String) {
        if (trackerListener == null) {
            trackerListener = RecommendClickTracker(listenerName)
            trackerListener!!.addListener(this)
            UTTrackerListenerMgr.getInstance().registerListener(trackerListener)
        }
    }

    fun clearOriginCards() {
        originCards.clear()
    }

    fun clearClickCache() {
        clickCache = null
    }

    fun removeOriginCard(posKey: String) {
        originCards.remove(posKey)
    }

    fun cancelReplaceCard(model: ComponentWithTitle) {
        val posKey = model.getTitle()
        val targetComp = model.getComponent()

        // An empty key, or a key with no recorded pair, only drops the entry and sends no event.
        if (TextUtils.isEmpty(posKey)) {
            removeOriginCard(posKey)
            return
        }

        val oldPair = originCards[posKey]
        if (oldPair == null) {
            removeOriginCard(posKey)
            return
        }

        val oldOne = oldPair.getPrimary()
        oldOne.setForceUpdate(true)

        // The original card goes back at the index the given component has now, or -1 if that
        // component is absent.
        val pos = findComponentIndex(targetComp)
        oldOne.data.put("position", pos)

        val replaceCard = ListUpdate.Replace(listOfNotNull(oldOne))
        pageContext.postComponentUpdate(replaceCard)

        // Report the cancelled replacement to the recommendation service
        val api = MtopApi()
        api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend"
        api.VERSION = "2.0"
        api.put("appId", "YOUR_APP_ID")
        val params = JSONObject()
        params.put("pageLifecycleId", oldPair.getCaption())
        params.put("preOfferId", oldPair.getLabel())
        api.put("params", params)
        (ServiceLocator.get(NetService::class.java) as NetService)
            .asynConnect(NetRequest(api, POJOResponse::class.java), CancelEventListener())

        AppLog.logDebug("ReplaceCardManager", "sendCancelEvent")

        // The entry is removed after the event is sent, so a second cancel for the same key finds
        // nothing and sends nothing.
        removeOriginCard(posKey)
    }

    /**
     * Unregisters the tracker from UT even when it is null, then clears it so
     * registerTrackerListener can create a new one.
     */
    fun unregisterTrackerListener() {
        if (trackerListener != null) {
            trackerListener!!.removeListener(this)
        }
        UTTrackerListenerMgr.getInstance().unregisterListener(trackerListener)
        trackerListener = null
    }

    /**
     * Called back by the tracker for an offer click. When the manager is enabled and the required
     * params are present, it caches the click and forwards an exposure.
     */
    override fun onMroOfferClick(params: Map<String, String?>?) {
        if (!enabled) {
            return
        }

        // Example: lhb_index "4" gives position 4. A missing or non-numeric value such as "abc"
        // leaves -1, which is rejected below.
        var position = -1
        val lhbIndex = params?.get("lhb_index")
        var indexInt: Int? = null
        if (lhbIndex != null) {
            indexInt = lhbIndex.toIntOrNull()
        }
        if (indexInt != null) {
            position = indexInt
        }

        // Absent params become empty strings, so the emptiness check rejects them. blockFilled is
        // not checked and may be empty.
        val pageId = params?.get("pageId") ?: ""
        val traceId = params?.get("traceId") ?: ""
        val offerId = params?.get("offer_id") ?: ""
        val offerPosKey = params?.get("offerPosKey") ?: ""
        val spmCnt = params?.get("spm-cnt") ?: ""
        val blockFilled = params?.get("blockFilled") ?: ""
        val keywords = params?.get("keywords") ?: ""

        if (position < 0 || pageId.isNullOrEmpty() || offerId.isNullOrEmpty() || offerPosKey.isNullOrEmpty() ||
            spmCnt.isNullOrEmpty() || keywords.isNullOrEmpty() || traceId.isNullOrEmpty()
        ) {
            AppLog.errorText("ReplaceCardManager", "onMroOfferClick: params is invalid")
            return
        }

        val itemInfo = ItemInfo(position, pageId, offerId, offerPosKey)
        // "1" marks the list layout, and "2" marks grid or any other value.
        val listMode = if (TextUtils.equals(pageContext.getLayoutStyleValue(), "list"))
            "1"
        else
            "2"

        // A newer click overwrites any click that has not been used yet.
        clickCache = itemInfo

        val queryParams = JsonParams.of("spm-cnt", spmCnt, "blockFilled", blockFilled)
        queryParams.put("pageLifecycleId", pageId)
        queryParams.put("traceId", traceId)
        queryParams.put("offer_id", offerId)
        queryParams.put("position", position.toString())
        queryParams.put("keywords", keywords)
        queryParams.put("showStyleType", listMode)

        trackerHelper.forwardExposure(queryParams, scene)

        AppLog.logDebug("ReplaceCardManager", "onMroOfferClick: recommendCardClickCache")
    }
}
