/*
 * Holds the page's offer id and URL, read from the launching activity's intent extras "offerId"
 * and "URL". Either value is null when its extra is absent.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.app.Activity
import kotlinx.serialization.Serializable

@Serializable
data class NewDPageParamModel(
    val offerId: String? = null,
    val url: String? = null
) {
    companion object {
        fun fromActivity(activity: Activity): NewDPageParamModel {
            return NewDPageParamModel(activity.intent.getStringExtra("offerId"), activity.intent.getStringExtra("URL"))
        }
    }
}
