/*
 * Navigation interceptor for the pop container URL, matched in either casing, that unwraps the
 * nested contentUrl parameter. When the outer config's content type is native and the inner URL
 * asks for a half-screen container, it handles the navigation. It opens the native detail page
 * through ODInterceptor when an offer ID can be found, and otherwise opens a native bottom sheet.
 * It returns true only when one of these paths is taken. Loading the companion registers a data
 * parser with the shared PelriTo engine once.
 */
package com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.detail.nav.OfferDetailInterceptor
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenConfig
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenHelper
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenUtils
import com.alibaba.wireless.detail_ng.nav.ODInterceptor
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NTool
import com.alibaba.wireless.roc.pelrito.RocPelritoManager

class ArkContainerInterceptor : Interceptor {

    companion object {
        /**
         * Key reported by getKey to identify this interceptor.
         */
        private const val AKR_CONTAINER_BIZ_KEY = "akrcontainer_interceptor"
        /**
         * Both spellings are checked in intercept, so either casing of the host is recognised.
         */
        private const val AKR_CONTAINER_URL = "http://arkPopContainer.m.1688.com/index.html"
        private const val AKR_CONTAINER_URL_LOWER_CASE = "http://arkpopcontainer.m.1688.com/index.html"
        private const val CONTENT_URL = "contentUrl"
        private const val IS_HALF_SCREEN = "isHalfContainer"
        private const val H5_TYPE = "h5"
        private const val NATIVE_CONTENT_TYPE = "native"
        /**
         * Runs once, when the companion is first initialised, registering the pop-URL parser with
         * the shared PelriTo engine.
         */
        init {
            RocPelritoManager.getInstance().getPelriToEngine().apply {
                registerDataParser(
                    -5294768546130453774L,
                    DXDataParserAMArkPopUrlProduce()
                )
            }
        }
    }

    override fun getKey(): String? {
        return AKR_CONTAINER_BIZ_KEY
    }

    /**
     * Configuration strings are ignored, because this interceptor keeps no settings.
     */
    override fun setConfig(p0: String?) {}

    override fun intercept(context: Context?, sourceUri: Uri?, intent: Intent?): Boolean {
        if (sourceUri == null) {
            return false
        }

        if (NTool.compareUrlWithOutSchema(sourceUri.toString(), AKR_CONTAINER_URL)
            || NTool.compareUrlWithOutSchema(sourceUri.toString(), AKR_CONTAINER_URL_LOWER_CASE)
        ) {
            // Without a contentUrl parameter the URL is left unhandled.
            val contentUrl = sourceUri.getQueryParameter(CONTENT_URL) ?: return false
            // The half-screen flag is read from the inner URL, while the config is parsed from the
            // outer one.
            val contentUri = Uri.parse(Uri.decode(contentUrl))
            // parseBoolean yields false for null or any value other than "true"
            // (case-insensitive), so a missing flag means not half-screen.
            val isHalfScreen: Boolean = java.lang.Boolean.parseBoolean(contentUri.getQueryParameter(IS_HALF_SCREEN))
            val config = ODHalfScreenConfig().parseFromUri(sourceUri)

            //处理半屏-商详
            if (config.contentType == NATIVE_CONTENT_TYPE && isHalfScreen) {
                // The intent is needed below to carry the nav_url extra and to pass to
                // ODInterceptor.
                if (intent == null) {
                    return false
                }

                val offerID: String = ODHalfScreenUtils.getOfferIDFromContentUrl(contentUri.toString())

                var realIntentUri = Uri.parse("http://native.m.market.example/detail/page/index.html")

                val builder = realIntentUri.buildUpon()
                builder.appendQueryParameter("offerId", offerID)
                builder.appendQueryParameter("isInside", "true")

                // Every inner parameter is appended to the detail URL after offerId and isInside,
                // so an inner offerId appears twice. The outer URL gains only the keys it lacks;
                // for example, an inner a=1 is added unless the outer URL already has a.
                val keySet: Set<String> = contentUri.queryParameterNames
                val builderOutSide = sourceUri.buildUpon()
                for (key in keySet) {
                    builder.appendQueryParameter(key, contentUri.getQueryParameter(key))
                    if (sourceUri.getQueryParameter(key) == null) {
                        builderOutSide.appendQueryParameter(key, contentUri.getQueryParameter(key))
                    }
                }

                realIntentUri = builder.build()

                // nav_url is set before branching, so both paths see the enriched outer URL.
                intent.putExtra("nav_url", builderOutSide.build().toString())

                // The ODInterceptor route needs a non-empty offer ID; otherwise the bottom sheet
                // is used.
                if (!TextUtils.isEmpty(offerID) && NTool.compareUrlWithOutSchema(
                        realIntentUri.toString(),
                        "http://native.m.market.example/detail/page/index.html"
                    )
                ) {
                    val odInterceptor = ODInterceptor()
                    odInterceptor.intercept(context, realIntentUri, intent)
                    OfferDetailInterceptor.bindComponentAndEventToNgOD()
                } else {
                    ODHalfScreenHelper.startNativeBottomSheet(contentUrl, config)
                }

                // Both branches count as handled.
                return true
            }
        }
        // URLs that are not the container URL, or that are not native half-screen, fall through
        // unhandled.
        return false
    }
}
