/*
 * Callback that passes a received filter JSON array, with its filter bean, to the loader. Null or
 * empty arrays are dropped silently.
 */
package com.alibaba.wireless.aisearch.utils

import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class FilterListCallback(private val loader: AISearchFilterDataLoader, private val filterBean: QFilterBean) : (JSONArray?) -> Unit {
    override fun invoke(listObject: JSONArray?) {
        if (listObject != null && !listObject.isEmpty()) {
            loader.applyFilterData(listObject, filterBean)
        }
    }
}
