/*
 * Holds the parameters of a shop-cart render request and flattens them into a fastjson JSONObject
 * through toJsonObject. Selected cart ids go out as one JSON string, and exactly one of two
 * page-option keys is written, each holding an empty object string.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

data class ShopCartUltronRenderRequestData(
    var purchaseType: String = "",
    var addressId: String = "",
    var selectedCartIds: JSONArray = JSONArray(),
    val platformType: String = "NATIVE",
    var disEnableLoadMore: Boolean = false,
    var cartFilterGroup: String = "",
    var needBanner: String = "false",
    var searchKeyword: String? = "",
    ) {

  fun toJsonObject(): JSONObject {
    val obj = JSONObject()
    obj["purchaseType"] = purchaseType
    obj["addressId"] = addressId
    // The array is sent as its JSON text, so two selected ids arrive as one string such as
    // ["a","b"], not as a nested array.
    obj["selectedCartIds"] = selectedCartIds.toString()
    obj["platformType"] = platformType
    // Paging is switched off when load-more is disabled or a search is active
    if(disEnableLoadMore || !searchKeyword.isNullOrEmpty()) {
      // With disEnableLoadMore false and searchKeyword "shoes", this branch writes
      // noCartPageOption as "{}" and leaves cartPageOption out.
      obj["noCartPageOption"] = JSONObject().toJSONString()
    }else{
      obj["cartPageOption"] = JSONObject().toJSONString()
    }
    obj["cartFilterGroup"] = cartFilterGroup
    obj["needBanner"] = needBanner
    // Both null and "" skip this, so the searchKeyword key is then absent rather than empty.
    if (!searchKeyword.isNullOrEmpty()) {
      obj["searchKeyword"] = searchKeyword
    }
    return obj
  }
}
