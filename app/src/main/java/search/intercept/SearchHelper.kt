/*
 * Provides shared helpers for search interceptors: scaling a comma-separated rectangle and finding
 * where a request came from.
 */
package search.intercept

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import density.DensityMath

abstract class SearchHelper {

    fun scaleRect(scale: Float, rect: String?): String {
        val foo = rect?.split(",")
        // A null string or fewer than four parts gives an empty result. Parts after the fourth are
        // ignored, and a part that is not an integer throws NumberFormatException.
        if (foo != null && foo.isNotEmpty() && foo.size >= 4) {
            // 对结果做缩放
            val leftX = DensityMath.round(foo[0].toInt() * scale)
            val leftY = DensityMath.round(foo[1].toInt() * scale)
            val rightX = DensityMath.round(foo[2].toInt() * scale)
            val rightY = DensityMath.round(foo[3].toInt() * scale)
            return "$leftX,$leftY,$rightX,$rightY"
        }
        return ""
    }


    fun getSourceFrom(uri: Uri, intent: Intent): String? {
        // The first non-empty value wins, in this order: uri sourceFrom, intent sourceFrom, uri
        // from, intent from, else "unKnown", so the result is never null.
        val sourceFrom: String =
        if (!TextUtils.isEmpty(uri.getQueryParameter("sourceFrom"))) {
            uri.getQueryParameter("sourceFrom")!!
        } else if (!TextUtils.isEmpty(intent.getStringExtra("sourceFrom"))) {
            intent.getStringExtra("sourceFrom")!!
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
            uri.getQueryParameter("from")!!
        } else if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
            intent.getStringExtra("from")!!
        } else {
            "unKnown"
        }
        return sourceFrom
    }
}
