/*
 * Declares two calls that load an AI list from a cursor, using age, category, offer count and
 * offer id filters. The snap-top variant also takes a result type.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.fastjson.JSONArray

interface LoadAIListInterface {
    fun loadAIListAndSnapTop(nextCursor: Int,
                             age: String,
                             category: String,
                             offerCount: Int,
                             offerIds: JSONArray,
                             resultType: String)

    fun loadMoreAIList(nextCursor: Int,
                       age: String,
                       category: String,
                       offerCount: Int,
                       offerIds: JSONArray)
}
