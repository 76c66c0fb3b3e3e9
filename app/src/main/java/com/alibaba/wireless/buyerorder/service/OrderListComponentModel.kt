/*
 * Adapts a generic list component to the buyer order list and the order search results. Before a
 * load it rewrites the spmc tracking parameter. It reads pageSize from each load-more response,
 * and it strips each extra page of orders already shown, keyed by extracted order id or, lacking
 * one, by the item's hashCode. The rules used are chosen on each call from the current top
 * activity, so the same model behaves differently on the two screens. An empty list whose data
 * carries the placeholder flag shows two placeholder cards.
 */
package com.alibaba.wireless.buyerorder.service

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.activity.BuyerOrderListActivity
import com.alibaba.wireless.buyerorder.activity.OrderListSearchResultActivity
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.buyerorder.util.OrderIdExtractor
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.Indexes
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ItemModelManager
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.model.generateItemModelId
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.widget.title.SpmHelper
import com.taobao.application.common.ApmFacade
import logging.AppLog

class OrderListComponentModel : ListComponentModel {

    constructor(componentProtocol: ComponentProtocol) : super(componentProtocol)

    override fun getLoadMoreData(data: JSONObject): ArrayList<ItemModel> {
        // Stores the page size first, so the duplicate check on the order list page knows how many
        // trailing items make up the newest page.
        parsePageSize(data)
        return super.getLoadMoreData(data)
    }

    /**
     * Stays 0 until a response carries pageSize. With 0, takeLast in dealLoadMoreData yields no
     * items, so nothing is removed as a duplicate on the order list page.
     */
    private var mPageSize = 0

    // 订单列表的占位图
    override var usePlaceHolder: Boolean = true

    /**
     * The footer is a LoadMoreFooterItem, the type at which dealLoadMoreData's takeWhile stops to
     * separate shown orders from the footer.
     */
    override var loadMoreFooterItemModel: LoadMoreFooterItemModel = LoadMoreFooterItem().apply {
            protocol = ComponentProtocol("orderListLoadMoreFooter","native","full_column")
        }

    /**
     * Its flag is what getItemModels checks before adding placeholders, and it also serves as the
     * data of each placeholder card.
     */
    override fun getPlaceHolderJsonObject(): JSONObject {
        return JSONObject().apply { put("orderListPlaceHolder", "true") }
    }

    override fun load(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        val spmb = paramsModel.get("spmb")
        val spmc: String? = componentProtocol?.spmc
        val spmcStr = spmc?.split(".")
        val spmbStr = spmb?.split(".")
        // Only when both values have exactly four dot-separated parts is spmc rewritten: spmb's
        // segment at index 1 goes into index 1, then "order_main" into index 2. An spmc of
        // "a.b.c", for example, has three parts and is sent unchanged.
        val replacedSpmb = if (spmcStr?.size == 4 && spmbStr?.size == 4) {
            SpmHelper.replaceDotSegment(2, SpmHelper.replaceDotSegment(1, spmc, spmbStr[1]), "order_main")
        } else {
            spmc
        }
        // With no spmc and no rewrite, the parameter is set to an empty string before delegating
        // to the superclass load.
        paramsModel.put("spmc", replacedSpmb.orEmpty())
        super.load(repository, paramsModel, netDataListener)
    }

    override fun dealLoadMoreData(
        currentData: MutableList<out ItemModel>,
        moreItemModelList: MutableList<ItemModel>,
        data: JSONObject
    ): Boolean {
        // The superclass runs first in every case, but its result is returned only when the top
        // activity is neither of the two order screens.
        val superResult = super.dealLoadMoreData(currentData, moreItemModelList, data)
        val activity = ApmFacade.getTopActivity()
        // Order list page: the new page is compared only against the last mPageSize orders shown.
        // For example, with 20 orders plus the footer shown and mPageSize 10, only orders 11 to 20
        // are checked, so an overlap with orders 1 to 10 stays.
        if (activity is BuyerOrderListActivity) {
            // 原有状态筛选页面的逻辑
            
            //1. 当前展示的数据=list+loadMoreFooterItem, 把loadMoreFooterItem去掉，得到list数据
            val list = currentData.takeWhile { t ->
                t !is LoadMoreFooterItem
            }

            //2.再找出本次请求下来的数据, pageSize需要在请求的response中获取
            val filterList = list.takeLast(mPageSize)

            //3.通过查重的方式，去掉本次请求中/moreItemModelList 与当前已展示的数据重合 的订单
            val filterPropList = filterList
                .filterIsInstance<OrderItemModel>()

            // An item without an order id falls back to its hashCode string, so it matches only an
            // item with that same hash.
            fun extractKey(model: ItemModel): String {
                val id = OrderIdExtractor.extractOrderId(model.data)
                return if (id.isNullOrBlank()) model.hashCode().toString() else id
            }
            val filter = filterPropList.map { extractKey(it) }

            // Edits moreItemModelList in place; orders repeated within the new page itself are
            // kept on this screen.
            moreItemModelList.removeAll { model ->
                val orderId = extractKey(model)
                filter.contains(orderId)
            }
            // Runs after duplicate removal, so only the orders left in the page are marked as
            // selected and counted.
            autoSelectLoadOrder(
                ApmFacade.getTopActivity(),
                moreItemModelList
            )
            // True when every new item was a duplicate or none arrived; this is the value
            // returned.
            val dataAfterLoadMore = moreItemModelList.isEmpty()

            // 当前已展示的订单数据
            val propModelList = currentData
                .filterIsInstance<OrderItemModel>()
            // The logged count covers all shown orders, not just the compared tail.
            AppLog.logDebug(
                "OrderListComponentModel",
                "filterList.size is ${propModelList.size} moreItemModelList.size is ${moreItemModelList.size}"
            )
            return dataAfterLoadMore
        }

        // Search page: the new page is first deduplicated within itself, keeping the first
        // occurrence of each key. Keys already present among all shown orders are then dropped,
        // not only those of the last page.
        if (activity is OrderListSearchResultActivity) {
            // 订单搜索页面的逻辑

            var noData = false
            // noData reflects the page as received, so if every item is later removed as a
            // duplicate, false is still returned.
            if (moreItemModelList.isNullOrEmpty()) {
                noData = true
            }
            val filterSet = HashSet<String>()
            // 去重
            val filterModels = moreItemModelList.filter { t ->
                val orderId = OrderIdExtractor.extractOrderId(t.data)
                val de_weigh_key = if (orderId.isNullOrBlank()) t.hashCode().toString() else orderId
                if (filterSet.contains(de_weigh_key)) {
                    false
                } else {
                    filterSet.add(de_weigh_key)
                    true
                }
            }
            // A nonempty page always keeps at least its first item, so this check is false only
            // when the page arrived empty.
            if (filterModels.isNotEmpty()) {
                moreItemModelList.clear()
                moreItemModelList.addAll(filterModels)
            }

            //2.去掉本次请求中/moreItemModelList 与当前已展示的数据重合 的订单
            val filterPropList = currentData
                .filterIsInstance<OrderItemModel>()

            fun extractKey(model: ItemModel): String {
                val id = OrderIdExtractor.extractOrderId(model.data)
                return if (id.isNullOrBlank()) model.hashCode().toString() else id
            }
            val filterList = filterPropList.map { extractKey(it) }

            moreItemModelList.removeAll { model ->
                val orderId = extractKey(model)
                filterList.contains(orderId)
            }
            return noData
        } else {
            return superResult
        }
    }

    /**
     * Search results get the whole list deduplicated by key, keeping the first occurrence: items
     * with ids 1, 2, 1 become 1, 2. Other screens use the superclass list as it is.
     */
    override fun getItemModels(): MutableList<ItemModel> {
        val itemModelList: MutableList<ItemModel>
        val activity = ApmFacade.getTopActivity()
        if (activity is BuyerOrderListActivity) {
            val filterModels = super.getItemModels() as MutableList<ItemModel>
            itemModelList = filterModels
        } else if (activity is OrderListSearchResultActivity) {
            val itemModels = super.getItemModels()
            val filterSet = HashSet<String>()
            // 去重
            val filterModels = itemModels.filter { t ->
                val orderId = OrderIdExtractor.extractOrderId(t.data)
                val de_weigh_key = if (orderId.isNullOrBlank()) t.hashCode().toString() else orderId
                if (filterSet.contains(de_weigh_key)) {
                    false
                } else {
                    filterSet.add(de_weigh_key)
                    true
                }
            }.toMutableList()
            itemModelList = filterModels
        } else {
            itemModelList = super.getItemModels() as MutableList<ItemModel>
        }

        val tempData = data
        // tempData holds data in a local so the null check and the flag read use the same value;
        // the flag must be exactly "true".
        if (itemModelList.isEmpty() && tempData != null && tempData.getString("orderListPlaceHolder") == "true") {
            // 列表未加载时,加入占位图
            itemModelList.add(getPlaceHolderItemModel())
            itemModelList.add(getPlaceHolderItemModel())
        }
        return itemModelList
    }

    private fun getPlaceHolderItemModel(): ItemModel {
        // Prefers the component's own child protocol of type order_list_total_card; the built-in
        // protocol is used only when no such child exists.
        val protocol = (componentProtocol?.children?.firstOrNull { it.componentType == "order_list_total_card" }
            ?: ComponentProtocol(
                "order_list_total_card",
                "https://cdn.example/pub/order_list_total_card/1714032577917/order_list_total_card.zip",
                "dinamic",
                "31",
                ""
            ))
        // The card's data is the placeholder JSON, and it uses the component's current indexes.
        val placeHolderModel = ItemModelManager.buildListItemModel(
            "order_list_total_card",
            generateItemModelId(),
            getPlaceHolderJsonObject(),
            protocol,
            indexes
        )
        return placeHolderModel
    }

    override fun updateIndexes(indexes: Indexes) {
        super.updateIndexes(indexes)
    }

    /**
     * Leaves the previous value when pageSize is absent; a present value must be a decimal integer
     * string, since toInt is applied to it.
     */
    fun parsePageSize(data: JSONObject) {
        if (data.getString("pageSize") != null) {
            mPageSize = data.getString("pageSize").toInt()
        }
    }

    /**
     * Acts only on visible OrderListTabFragment instances of the order list activity. With
     * select-all on, every entry order of each new order is tagged with isShare, its main orderId
     * and the order's position in the new page, then passed to
     * OrderSelectionCache.toggleOrderItem. The bottom bar count is then set from the cache.
     */
    private fun autoSelectLoadOrder(activity: Activity?, moreDataItemModelList: MutableList<ItemModel>) {
        if (activity is BuyerOrderListActivity) {
            val fragmentManager = activity.supportFragmentManager
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                if (fragment.isVisible && fragment is OrderListTabFragment) {
                    val shareBottomView = fragment.getShareBottomView()
                    if (shareBottomView != null) {
                        if (shareBottomView.getAllSelectState()) {
                            moreDataItemModelList.forEachIndexed{ index, model ->
                                val data = model.data
                                if (data != null) {
                                    // Orders lacking either the entry array or the main order
                                    // object are skipped without touching the cache.
                                    val nativeEntryOrderVO = data.getJSONArray("nativeEntryOrderVO") ?: return@forEachIndexed
                                    val orderId = (data.getJSONObject("nativeMainOrderVO") ?: return@forEachIndexed)
                                        .getString("orderId")
                                    val selectOrderList =
                                        nativeEntryOrderVO.filterIsInstance<JSONObject>()
                                    selectOrderList.forEach {
                                        it["isShare"] = "true";
                                        it["orderId"] = orderId;
                                        it["index"] = index;
                                        OrderSelectionCache.toggleOrderItem(it);
                                    }
                                }
                            }

                            val selectList = OrderSelectionCache.items
                            // Shows the size of the cache's whole item list, not the number of
                            // entries tagged in this page.
                            shareBottomView.updateSelectedNumber(selectList.size.toString())
                        }
                    }
                    // In share mode every new order's checkbox is hidden, whatever the select-all
                    // state above.
                    if (fragment.shareMode) {
                        moreDataItemModelList.forEachIndexed { index, model ->
                            // 隐藏选中框
                            val data = model.data
                            // An item lacking nativeMainOrderVO is skipped; later items in the
                            // page still have their checkbox hidden.
                            val nativeOrderModel = data?.getJSONObject("nativeMainOrderVO") ?: return@forEachIndexed
                            nativeOrderModel["isHideCheckBox"] = true
                        }
                    }

                }
            }
        }

    }
}
