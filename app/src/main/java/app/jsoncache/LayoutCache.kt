package app.jsoncache

import android.util.LruCache
import com.alibaba.fastjson.JSONObject

/**
 * Keeps the layout model of recently opened offer detail pages, keyed by offer id, so a page
 * opened again, or an H5 page asking for the offer's data, can use it without a new request.
 */
class LayoutCache private constructor() {

    private val layouts = LruCache<String, JSONObject>(MAX_PAGES)

    fun getLayout(offerId: String?): JSONObject? {
        if (offerId.isNullOrEmpty()) {
            return null
        }
        return layouts.get(offerId)
    }

    fun getLayoutData(offerId: String?): JSONObject? = getLayout(offerId)

    private fun put(model: JSONObject?, offerId: String?) {
        // A missing model or id leaves any earlier entry in place.
        if (model == null || offerId.isNullOrEmpty()) {
            return
        }
        layouts.put(offerId, model)
    }

    companion object {
        private const val MAX_PAGES = 10

        @JvmField
        val instance = LayoutCache()

        @JvmStatic
        fun getInstance(): LayoutCache = instance

        @JvmStatic
        fun store(model: JSONObject?, offerId: String?) {
            instance.put(model, offerId)
        }
    }
}
