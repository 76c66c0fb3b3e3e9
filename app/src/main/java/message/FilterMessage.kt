package message

import android.app.Activity
import com.alibaba.fastjson.JSONObject

/**
 * An event from the image search result's web part to the native page: its type (such as
 * "WEEX_TO_NATIVE_REGION_SHOP") and data, for the page whose hash code is targetHash;
 * Int.MIN_VALUE when no page was given, which every page accepts.
 */
class FilterMessage(activity: Activity?, val type: String, val data: JSONObject? = null) {
    val targetHash: Int = activity?.hashCode() ?: Int.MIN_VALUE
}
