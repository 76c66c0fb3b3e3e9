/*
 * Builds ImageSearchParams from an intent's extras. It reads the serialized search model, trims a
 * trailing underscore from its httpUrl, attaches the interaction model and sets a fresh filter
 * param. A null intent returns fresh params with nothing set.
 */
package app.imagesearch5

import android.content.Intent
import imagesearch.ImageSearchParams
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel

class ImageSearchParamsParser {

    /**
     * This is kept across calls, and it is replaced only when the intent carries the extra. A
     * later intent without it reuses the previous model.
     */
    private var searchParam: ImageSearchParamModel? = null

    fun parseIntent(intent: Intent?): ImageSearchParams {
        val rtn = ImageSearchParams()
        if (intent == null) {
            return rtn
        }
        (intent.getSerializableExtra("qsimilar_search_param") as ImageSearchParamModel?)
            ?.let { searchParam = it }

        searchParam?.let {
            val httpUrl = it.httpUrl
            // Only one underscore is removed, so "abc__" becomes "abc_".
            if (httpUrl != null && httpUrl.endsWith("_")) searchParam?.httpUrl = httpUrl.substring(0, httpUrl.length - 1)
        }

        searchParam?.let {
            // The safe cast gives null when the extra is missing or of another type, and that null
            // overwrites any earlier value.
            it.interactionModel = intent.getSerializableExtra("schemeParams") as? InteractionModel
        }

        rtn.setSearchParamModel(searchParam)
        rtn.setFilterParam(ImageSearchParams.SearchFilterParam())

        return rtn
    }

}
