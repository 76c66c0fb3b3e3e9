/*
 * Caches similar-offer JSON per sku, wrapped with its save time, and judges its age against a
 * configured validity.
 */
package app.cart3

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import beldaria.SimilarConfig

//找相似数据缓存
object SimilarOfferCache {
    //缓存对象
    val cache = ContainerCacheFacade("find_similar_same_style")

    /**
     * Returns the whole wrapper with "time" and "data", not the bare offer.
     */
    fun getCachedOffer(key: String): JSONObject? = JSON.parseObject(
        cache.getObject(key) as String?
    )


    fun isExpired(oldTime: Long): Boolean {
        //缓存时间从配置中获取
        val valid = (System.currentTimeMillis() - oldTime) / 1000 < SimilarConfig.getSimilarValidDuration()
        return !valid
    }

    /**
     * 保存上次获取到的数据
     */
    fun saveOffer(
        value: JSONObject,
        skuId: String
    ) {
        val wrapper = JSONObject()
        wrapper.put("time", System.currentTimeMillis())
        wrapper.put("data", value)
        cache.put(skuId, wrapper.toJSONString())

    }
}
