/*
 * Reports exposure for each newly loaded list item that has data, then leaves merging the new page
 * to the base list model.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import app.cart3.SpmExposeTracker

class MakeupListComponentModel(
    componentProtocol: ComponentProtocol
) : ListComponentModel(componentProtocol) {

    override fun dealLoadMoreData(
        currentData: MutableList<out ItemModel>,
        moreItemModelList: MutableList<ItemModel>,
        data: JSONObject
    ): Boolean {
        // Items whose data is null are skipped and never reported.
        for (itemModel in moreItemModelList) {
            itemModel.data?.let { jsonObject ->
                SpmExposeTracker.trackExposure(jsonObject)
            }
        }
        // The base result is returned unchanged, so load-more merging behaves exactly as in
        // ListComponentModel.
        return super.dealLoadMoreData(currentData, moreItemModelList, data)
    }
}
