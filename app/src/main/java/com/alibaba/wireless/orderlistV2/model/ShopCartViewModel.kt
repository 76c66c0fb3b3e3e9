/*
 * Holds the state of one shopping-cart tab and routes its loads and user actions to named load
 * strategies. subscribe stores the PageInfo and observes two LiveData against the fragment. A new
 * UltronData value triggers the update strategy's asyncLoad, a pull-to-refresh update and a tab
 * count refresh. An edit-mode change snapshots item data into diffItemModelMap. actionLoad maps a
 * request's originOperate onto a strategy, postAction hands ability data to the dispatcher, and
 * actionLoad and refreshTabCount do nothing until subscribe has set pageInfo.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlistV2.getItemKey
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.measureCost
import com.alibaba.wireless.orderlistV2.action.ShopCartActionDispatcher
import com.alibaba.wireless.orderlistV2.strategy.ILoadStrategy
import com.alibaba.wireless.orderlistV2.strategy.RefreshAllLoadStrategy
import com.alibaba.wireless.orderlistV2.strategy.ShopCartLoadMoreStrategy
import com.alibaba.wireless.orderlistV2.strategy.ShopCartRefreshEventStrategy
import com.alibaba.wireless.orderlistV2.strategy.SubmitStrategy
import com.alibaba.wireless.orderlistV2.strategy.UpdateStrategy
import com.alibaba.wireless.orderlistV2.ui.fragment.IShopCartCyberTabFragment
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import app.ordermodel.TaggedCount
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import com.alibaba.wireless.orderlistV2.query as gainValue

class ShopCartViewModel(val view: IShopCartCyberTabFragment, var purchaseType: String? = "empty") {

    // 购物车模式
    val isEditLiveData = MutableLiveData<Boolean>()
    /**
     * Async-loaded data; mergeAsyncLoadCache reads an item's cached fields at the path
     * "<id>.fields".
     */
    val asyncLoadCache = JSONObject()

    val ultronLiveData = MutableLiveData<UltronData>()

    val operateDispatcher: ShopCartActionDispatcher = ShopCartActionDispatcher(this, view)

    // 请求参数数据
    var requestParams: ShopCartUltronRenderRequestData = ShopCartUltronRenderRequestData()

    // 用于差量更新
    val diffItemModelMap = ConcurrentHashMap<String, JSONObject>()

    // 替代推荐功能
    val replaceRecommendManager = CartReplaceRecommendManager()

    // 购货协议
    val contractManager = CartContractManager()

    /**
     * With needClear the earlier entries are dropped first; otherwise putAll overwrites matching
     * top-level keys and keeps the rest.
     */
    fun cacheAsyncLoad(data: JSONObject, needClear: Boolean) {
        logError("cacheAsyncLoad", "purchaseType:", pageInfo?.purchaseType, "needClear:", needClear)
        if (needClear) {
            asyncLoadCache.clear()
        }
        asyncLoadCache.putAll(data)
    }

    // 将缓存中对应 id 的 fields 合并到 data 的 fields 中
    fun mergeAsyncLoadCache(id: String, data: JSONObject?) {
        if (data == null) {
            return
        }
        // Cached fields are merged only when data already has a fields object; cached keys
        // overwrite in place, so data fields {a:1} plus cache {a:2,b:3} become {a:2,b:3}.
        val dataFields: JSONObject? = data.gainValue<JSONObject>("fields")
        if (dataFields != null) {
            val cacheFields = asyncLoadCache.gainValue<JSONObject>("$id.fields")
            cacheFields?.apply {
                dataFields.putAll(this)
            }
        }
    }

    var addressId: String? = null

    var currentPlusCardSelected: Boolean = false

    var invalidBar: JSONObject? = null
    var isExposedBottomCoupons: Boolean = false

    var loadMoreListener: NetDataListener? = null

    var pageInfo: PageInfo? = null
    var totalCount = 0
        /**
         * Only refreshTabCount writes this value.
         */
        private set

    var invalidList: MutableMap<String, JSONObject> = linkedMapOf()

    // 业务方数据变更通知
    fun loadMore(ret: NetResult) {
        // With no listener subscribed, the method returns before any strategy runs; asyncLoad runs
        // only after the listener has received a successful result.
        loadMoreListener?.onDataArrive(ret) ?: return
        if (ret.isApiSuccess) {
            strategyMap[CONST_VAL_STRATEGY_LOAD_MORE]?.asyncLoad(this)
        }
    }

    fun postDeleteItemAction(itemModel: ItemModel) {
    }

    fun postModifySKuAction(id: String, modifySpecId: String) {
        // 如果sku一样，按正常退出处理
        val itemModel = ultronLiveData.value?.getItemModel(id)?:return
        // When the chosen spec equals the item's current specId, nothing is dispatched.
        val sourceSpecId = itemModel.data?.gainValue<String>("fields.specId")
        if (modifySpecId == sourceSpecId) {
            return
        }

        // The target spec is written into the first modifySku event's fields, so the dispatched
        // action carries it with the item model.
        itemModel.data?.gainValue<JSONObject>("events.modifySku.0.fields")?.apply {
            put("modifySpecId", modifySpecId)
        }
        // The modifySku constant is passed as both of these two arguments, and the widget
        // reference is empty because the action has no view node.
        val abilityData = ShopCartAbilityData(id, CONST_VAL_MODIFY_SKU_REFRESH, CONST_VAL_MODIFY_SKU_REFRESH, itemModel, null, WeakReference<DXWidgetNode>(null))

        postAction(abilityData)
    }

    fun refreshTabCount() {
        logError("refreshTabCount", "purchaseType:", pageInfo?.purchaseType)
        val ultronData = ultronLiveData.value ?: return
        pageInfo ?: return

        // Example: if cartTotalSkuCount is 0 or absent, totalSkuCount is read instead; if that is
        // absent too, totalCount is left unchanged and nothing is posted. The fallback value is
        // not checked for being above zero.
        var count = ultronData.data.gainValue<Int>("fields.pageMeta.cartTotalSkuCount")
        if (count == null ||count <= 0) {
            // 兜底读取 fields.totalSkuCount
            count = ultronData.data.gainValue<Int>("fields.totalSkuCount")?:return
        }
        this.totalCount = count

        // 埋点更新sku数量
        view.updatePageProperty(hashMapOf(Pair("skuCount", totalCount.toString())))
        // The count is broadcast tagged with the page's purchaseType.
        EventBus.getDefault().post(TaggedCount(pageInfo?.purchaseType, count))
    }

    // 通过ability分法到指定策略
    fun postAction(abilityData: ShopCartAbilityData) {
        logError("postAction", "purchaseType:", pageInfo?.purchaseType, "abilityData.action:", abilityData.action)

        measureCost("operateDispatcher.disPatch(abilityData)") {
            operateDispatcher.dispatch(abilityData)
        }
    }

    // 根据 originOperate 选择加载策略
    fun actionLoad(data: ShopCartUltronAsyncRequestData) {
        logError("actionLoad", "purchaseType:", pageInfo?.purchaseType, "data.originOperate:", data.originOperate)

        pageInfo ?: return
        // deleteClick and collectClick both reload everything through the refresh strategy; any
        // unlisted operation falls through to the update strategy.
        val strategyName = when (data.originOperate) {
            "nextPage" -> CONST_VAL_STRATEGY_LOAD_MORE
            "submit" -> CONST_VAL_STRATEGY_SUBMIT
            "deleteClick",
            "collectClick" -> CONST_VAL_STRATEGY_REFRESH
            "modifySku" -> CONST_VAL_MODIFY_SKU_REFRESH
            else -> CONST_VAL_STRATEGY_UPDATE
        }
        // A name with no entry in strategyMap makes this call a no-op.
        strategyMap[strategyName]?.load(pageInfo!!, data, this)
    }


    fun reset() {
        logError("reset", "purchaseType:", pageInfo?.purchaseType)

        // While the view is active, these LiveData writes run the observers registered in
        // subscribe; refreshTabCount then stops early because ultronLiveData is null.
        isEditLiveData.value = false
        ultronLiveData.value = null
        diffItemModelMap.clear()
        operateDispatcher.clear()
        invalidList.clear()
        invalidBar = null
        replaceRecommendManager.clearAllCache()
        contractManager.clearAllCache()
    }

    fun subScribeLoadMore(netDataListener: NetDataListener) {
        this.loadMoreListener = netDataListener
    }

    /**
     * Snapshots the current data of the bottom model and every item model into diffItemModelMap
     * under getItemKey, overwriting earlier entries with the same key.
     */
    private fun updateEditMode() {
        logError("updateEditMode", "purchaseType:", pageInfo?.purchaseType)

        ultronLiveData.value ?: return

        ultronLiveData.value?.bottomModel?.data?.apply {
            diffItemModelMap.put(getItemKey(ultronLiveData.value?.bottomModel!!), this)
        }
        ultronLiveData.value?.itemModelList?.forEach {
            it.data?.apply {
                diffItemModelMap.put(getItemKey(it), this)
            }
        }

        // 正在网络加载时,伪刷新数据
        if (operateDispatcher.isLoading()) {
            // While a request is still running, the list is redrawn without new data.
            view.refreshItemsEmpty()
        }
    }

    fun subscribe(pageInfo: PageInfo?) {
        this.pageInfo = pageInfo
        // The fragment acts as the LifecycleOwner, and each subscribe call adds another pair of
        // observers.
        isEditLiveData.observe(view) {
            updateEditMode()
        }

        ultronLiveData.observe(view) {
            strategyMap[CONST_VAL_STRATEGY_UPDATE]?.asyncLoad(this)

            view?.updatePTR(true)

            refreshTabCount()

        }
    }

    companion object {

        const val CONST_VAL_STRATEGY_UPDATE = "update"
        const val CONST_VAL_STRATEGY_LOAD_MORE = "loadMore"
        const val CONST_VAL_STRATEGY_REFRESH = "refresh"
        const val CONST_VAL_MODIFY_SKU_REFRESH = "modifySku"
        const val CONST_VAL_STRATEGY_SUBMIT = "submit"

        const val CONST_IS_END_PAGE = "isEndPage"
        /**
         * One instance of each strategy is shared by every ShopCartViewModel, and the view model
         * is passed in on each call.
         */
        private val strategyMap: Map<String, ILoadStrategy> = mapOf(
                CONST_VAL_STRATEGY_UPDATE to UpdateStrategy(),
                CONST_VAL_STRATEGY_LOAD_MORE to ShopCartLoadMoreStrategy(),
                CONST_VAL_STRATEGY_REFRESH to RefreshAllLoadStrategy(),
                CONST_VAL_MODIFY_SKU_REFRESH to ShopCartRefreshEventStrategy(),
                CONST_VAL_STRATEGY_SUBMIT to SubmitStrategy()
        )
    }
}
