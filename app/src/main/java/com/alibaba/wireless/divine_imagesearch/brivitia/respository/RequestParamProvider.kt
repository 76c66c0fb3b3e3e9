package com.alibaba.wireless.divine_imagesearch.brivitia.respository

import android.content.Intent
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel

/**
 *@describe:请求入参获取
 */
class RequestParamProvider {

    /**
     * Kept across calls, so if a later Intent has no "qsimilar_search_param", the earlier
     * parameters are reused and edited again.
     */
    private var mParamModel: ImageSearchParamModel? = null

    fun getRequestParam(intent: Intent?): ImageSearchModel {
        if (intent == null) {
            return ImageSearchModel()
        }
        val imageSearchModel = ImageSearchModel()
        val searchModel = intent.getSerializableExtra("qsimilar_search_param")
        if (searchModel != null) {
            mParamModel = searchModel as ImageSearchParamModel
        }
        mParamModel?.run {
            val imageUrl = this.httpUrl
            // Example: "a.jpg_" becomes "a.jpg"; each call removes only one trailing underscore.
            if (imageUrl != null && imageUrl.endsWith("_")) {
                mParamModel?.httpUrl = imageUrl.substring(0, imageUrl.length - 1)
            }
        }
        mParamModel?.run {
            // The safe cast sets interactionModel to null when the extra is missing or of another
            // type, replacing any earlier value.
            interactionModel = intent.getSerializableExtra("schemeParams") as? InteractionModel
        }
        imageSearchModel.paramsModel = mParamModel
        // A non-null Intent gets a new empty FilterModel; the null-Intent path above leaves both
        // fields null.
        imageSearchModel.filterModel = ImageSearchModel.FilterModel()
        return imageSearchModel
    }
}
