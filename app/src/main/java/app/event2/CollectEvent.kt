/*
 * Carries one collect action: target offer ids, source tags, main offer id.
 */
package app.event2

import com.alibaba.fastjson.JSONArray

data class CollectEvent(//收藏哪些offerId
    val offIds: List<String> , //收藏来源tag
    val tags: JSONArray , //主offerId
    val offId: String ,
    val action: String )
