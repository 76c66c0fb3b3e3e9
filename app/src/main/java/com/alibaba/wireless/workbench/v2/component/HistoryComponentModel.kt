/*
 * Handles load-more responses for a recent-browsing list. When a response is empty, or its hasMore
 * is not "true", any returned items are dropped and one LoadMoreItemModel is appended instead.
 * updateIndexes keeps that extra item's indexes matched to the component's own.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.Indexes
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import cyber.component.LoadMoreItemModel
import logging.AppLog

/**
 * 业务逻辑：最近浏览
 */
class HistoryComponentModel(componentProtocol: ComponentProtocol) :
    ListComponentModel(componentProtocol) {

    /**
     * Built once on first use and reused, so every append adds the same instance.
     */
    private val loadMoreDomeItemModel by lazy {
        LoadMoreItemModel(0)
    }

    override fun dealLoadMoreData(
        currentData: MutableList<out ItemModel>,
        moreItemModelList: MutableList<ItemModel>,
        data: JSONObject
    ): Boolean {
        var moreDataIsEmpty = moreItemModelList.isEmpty()
        // Only the exact string "true" counts as more data; a missing key means no more.
        var hasMore = data.getString("hasMore") == "true"
        if(!hasMore){
            moreItemModelList.clear()
        }
        AppLog.logDebug(
            "NewArrivedListComponentModel",
            " $moreDataIsEmpty $hasMore "
        )
        // 没有更多数据时，追加加载更多模组
        if (moreDataIsEmpty || !hasMore) {
            AppLog.logDebug(
                "NewArrivedListComponentModel",
                "add ItemModel $moreDataIsEmpty $hasMore "
            )
            moreItemModelList.add(loadMoreDomeItemModel)
        }
        // Returns true exactly when the extra item was appended.
        return moreDataIsEmpty || !hasMore
    }

    override fun updateIndexes(indexes: Indexes) {
        super.updateIndexes(indexes)
        loadMoreDomeItemModel.indexes = indexes
    }

}
