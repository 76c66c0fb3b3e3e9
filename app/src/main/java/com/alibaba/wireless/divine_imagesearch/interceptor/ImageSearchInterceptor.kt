/*
 * Routes navigation URIs by host and path to an image-search strategy, runs that strategy through
 * DebounceInterceptor, and reports whether the URI belongs to this module. The five hosts are
 * distinct, so one URI enters at most one branch. For three of the hosts the URI is consumed even
 * when no path matches, so it is claimed but nothing runs.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.divine_imagesearch.interceptor.capture.CaptureInterceptorV2
import com.alibaba.wireless.divine_imagesearch.interceptor.result.HalfSimilarInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.result.QResultSimilarInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.result.ResultNewFactoryInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.result.ResultShopInterceptor
import com.alibaba.wireless.nav.Interceptor

class ImageSearchInterceptor : Interceptor {
    override fun getKey(): String {
        return "image_search";
    }

    /**
     * The configuration string is ignored.
     */
    override fun setConfig(p0: String?) {}

    override fun intercept(context: Context, uri: Uri, intent: Intent): Boolean {
        var interceptor: InterceptorStrategy? = null;
        var consumed = false
        // Both the default and find-factory paths open the same capture flow. Any other path on
        // this host is still consumed.
        if (HOST_IMAGE_SEARCH == uri.host) {
            if (PATH_DEFAULT == uri.path) {
                interceptor = CaptureInterceptorV2()
            }
            if (PATH_FIND_FACTORY == uri.path) {
                interceptor = CaptureInterceptorV2()
            }
            consumed = true
        }
        // The QR scan host shares the capture flow but is consumed only for the default path.
        if (HOST_QR_SCAN == uri.host && PATH_DEFAULT == uri.path) {
            interceptor = CaptureInterceptorV2()
            consumed = true
        }

        // The default and similar paths both lead to QResultSimilarInterceptor, and the factory
        // path leads to ResultNewFactoryInterceptor. Other paths are consumed with no action.
        if (HOST_IMAGE_SEARCH_RESULT == uri.host) {
            if (PATH_DEFAULT == uri.path) {
                interceptor = QResultSimilarInterceptor()
            }
            if (PATH_FACTORY_TO_RESULT == uri.path) {
                interceptor = ResultNewFactoryInterceptor()
            }
            if (PATH_SIMILAR_TO_RESULT == uri.path) {
                interceptor = QResultSimilarInterceptor()
            }
            consumed = true
        }
        if (HOST_SEARCH_SHOP == uri.host) {
            if (PATH_SHOP == uri.path) {
                interceptor = ResultShopInterceptor()
            }
            consumed = true
        }
        if (HOST_SEARCH_SIMILAR == uri.host && PATH_SIMILAR == uri.path) {
            // isHalfSimilar must be exactly "1" to pick the half-similar flow. If it is absent or
            // has any other value, QResultSimilarInterceptor is used.
            interceptor = if ("1" == uri.getQueryParameter("isHalfSimilar")) {
                HalfSimilarInterceptor()
            }else{
                QResultSimilarInterceptor()
            }
            consumed = true
        }
        if (interceptor != null) {
            // A fresh wrapper per call still debounces, because the timing lives in the wrapper's
            // companion object. A second matching URI within one second is consumed but does not
            // run.
            DebounceInterceptor(interceptor)
                .execute(context, uri, intent)
        }
        return consumed
    }
    companion object {
        private const val HOST_IMAGE_SEARCH = "photosearch.1688.com"
        private const val HOST_IMAGE_SEARCH_RESULT = "newphotosearchresult.1688.com"
        private const val HOST_SEARCH_SHOP = "photosearchshopresult.example"
        private const val HOST_SEARCH_SIMILAR = "search.m.market.example"
        private const val HOST_QR_SCAN = "scan.m.market.example"
        private const val PATH_DEFAULT = "/index.htm"
        private const val PATH_FIND_FACTORY = "/factory/find/index.htm"
        private const val PATH_FACTORY_TO_RESULT = "/factory/index.htm"
        private const val PATH_DEFAULT_TO_RESULT = "/index.htm"
        private const val PATH_SIMILAR_TO_RESULT = "/similar/index.htm"
        private const val PATH_SHOP = "/index.htm"
        private const val PATH_SIMILAR = "/similar/index.htm"
    }
}
