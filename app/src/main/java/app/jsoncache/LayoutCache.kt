package app.jsoncache

import com.alibaba.fastjson.JSONObject

/**
 * The offer detail layout models, keyed by offer id, kept in JsonCache: a page opened again, or
 * an H5 page asking for the offer's data, can use them without a new request.
 */
class LayoutCache private constructor() {

    /**
     * A fresh copy of the cached model, or null when none is cached for the id.
     */
    fun getLayout(offerId: String?): JSONObject? = JsonCache.getParsedJson(offerId)

    fun getLayoutData(offerId: String?): JSONObject? = JsonCache.getParsedJson(offerId)

    companion object {
        @JvmField
        val instance = LayoutCache()

        @JvmStatic
        fun getInstance(): LayoutCache = instance

        @JvmStatic
        fun store(model: JSONObject?, offerId: String?) {
            JsonCache.putJson(model, offerId)
        }
    }
}
