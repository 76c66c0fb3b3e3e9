package preload

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.jarvan4.cache.BrateFenManager

/**
 * Preloads the detail data and first image of the offers a search result page shows, through the
 * scene cache's "searchOD" pool (which does nothing while the scene cache is switched off).
 */
object OfferPreloader {

    /** Components without an offer id are skipped; with none left nothing is requested. */
    fun preload(components: List<Component>?) {
        val items = components.orEmpty().mapNotNull { component ->
            val data = component.data?.getJSONObject("data") ?: return@mapNotNull null
            val offerId = data.getString("offerId")
            if (offerId.isNullOrEmpty()) {
                null
            } else {
                JSONObject().apply {
                    put("offerId", offerId)
                    put("imageUrl", data.getString("offerPicUrl"))
                }
            }
        }
        if (items.isEmpty()) {
            return
        }
        val params = HashMap<String, Any>()
        params["items"] = ArrayList(items)
        BrateFenManager.getInstance().addCache("searchOD", params)
    }
}
