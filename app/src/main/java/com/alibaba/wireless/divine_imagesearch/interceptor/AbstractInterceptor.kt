/*
 * Shared helpers for subclasses that handle navigation URIs. The image and region helpers prepare
 * input for a search request, and the URI and intent helpers move parameters into the launching
 * Intent. The class holds no state, so its methods can be called in any order.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil

import com.taobao.application.common.ApmManager

import kotlin.math.roundToInt

abstract class AbstractInterceptor {

    /**
     * Decodes the image at imageUrl and lets ImageToolUtil write a zoomed copy. The originally
     * decoded bitmap is cached under the zoomed copy's path, but only when that path is non-empty.
     */
    fun sourceImageHandle(context: Context, imageUrl: String?): ImageToolUtil.ZoomData {
        val bitmap = CustomMediaUtil.pathConvertBitmap(imageUrl)
        val zoomData = ImageToolUtil.genPathFromZoomBitmap(context, bitmap)

        if (!TextUtils.isEmpty(zoomData.picPath)) {
            ImageLRUCache.putBitmap(zoomData.picPath, bitmap)
        }
        return zoomData
    }

    fun convertRegionToRequest(zoomScale: Float, originRegion: String?): String {
        val params = originRegion?.split(",");
        // Needs at least four values in the order left,top,right,bottom. Null or fewer values give
        // an empty string, and a non-integer value throws NumberFormatException. For example,
        // "100,50,300,250" with scale 0.5 becomes "50,25,150,125".
        if (params.isNullOrEmpty() || params.size < 4) {
            return ""
        }
        val left = (params[0].toInt() * zoomScale).roundToInt()
        val top = (params[1].toInt() * zoomScale).roundToInt()
        val right = (params[2].toInt() * zoomScale).roundToInt()
        val bottom = (params[3].toInt() * zoomScale).roundToInt()
        return "$left,$top,$right,$bottom"
    }

    fun getSourceFrom(uri : Uri, intent : Intent) : String? {
        return when{
            // Checks sourceFrom in the URI, then the sourceFrom intent extra, then from in the
            // URI, then the from intent extra. The first non-empty one wins, otherwise the result
            // is "unKnown".
            !TextUtils.isEmpty(uri.getQueryParameter("sourceFrom")) -> uri.getQueryParameter("sourceFrom")
            !TextUtils.isEmpty(intent.getStringExtra("sourceFrom")) -> intent.getStringExtra("sourceFrom")
            !TextUtils.isEmpty(uri.getQueryParameter("from")) -> uri.getQueryParameter("from")
            !TextUtils.isEmpty(intent.getStringExtra("from")) -> intent.getStringExtra("from")
            else -> "unKnown"
        }
    }

    /**
     * Overwrites any extra with the same name and returns the same intent. A name repeated in the
     * query contributes only its first value.
     */
    fun parseUriToIntent(uri: Uri, intent: Intent): Intent {
        uri.getQueryParameterNames()?.forEach { name ->
            intent.putExtra(name, uri.getQueryParameter(name))
        }
        return intent
    }

    /**
     * Returns the context itself when it is an Activity, otherwise the top activity reported by
     * ApmManager.
     */
    fun getActivity(context: Context): Activity {
        return (if (context is Activity) {
            context
        } else {
            ApmManager.getTopActivity()
        })
    }
}
