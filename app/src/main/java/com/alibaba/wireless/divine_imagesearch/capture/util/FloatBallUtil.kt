/*
 * Reads price-radar floating-ball settings from the image_search_base_config OrangeConfig
 * namespace, and opens the price-radar popup for an offer. Each setting falls back to a built-in
 * value when the stored value is empty. Every getter queries OrangeConfig on each access, so no
 * value is cached here. The one exception is the default whitelist map, which is built once when
 * the object is first used. The offerId getter takes an offer id from the top activity's launch
 * intent, and navToPriceRadar appends such an id to TARGET_URL and navigates there.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util

import android.net.Uri
import android.taobao.windvane.util.WVUrlUtil
import android.text.TextUtils
import com.alibaba.wireless.nav.Navn
import com.taobao.application.common.ApmManager
import com.taobao.orange.OrangeConfig

object FloatBallUtil {
    private val PRICE_RADAR_CAM_AUTO_OPEN_STATE = "priceRadarCamAutoOpenState"
    private val PRICE_RADAR_H5_URL = "priceRadarH5Url"
    private val PRICE_RADAR_OPEN_GUIDE_TITLE = "priceRadarOpenGuideTitle"
    private val RADAR_MENU_COMPARE = "radarMenuCompare"
    private val RADAR_MENU_SET = "radarMenuSet"
    private val RADAR_MENU_CURVE = "radarMenuCurve"
    private val FLOAT_BALL_LOTTIE_URL = "floatBallLottieUrl"
    /**
     * Declared above the default whitelist so that it is already initialised when that map's
     * initializer calls priceRadarH5Url, which may return this value. The map stores that address
     * with its query string cut off by substringBefore("?").
     */
    private val H5GuideBackUpUrl = "https://sale.1688.com/factory/onok5chi.html?__existtitle__=1&__removesafearea__=1"
    private val IMAGE_SEARCH_BASE_CONFIG ="image_search_base_config"

    private const val IMAGE_FLOAT_BALL_WHITE_LIST = "image_float_ball_white_list"
    private val FLOAT_DELETE_GUIDE_LOTTIE_URL = "floatDeleteGuideLottieUrl"
    private val FLOAT_OPEN_GUIDE_OUTSIDE_LOTTIE_URL = "floatOpenGuideOutsideLottieUrl"
    private val RADAR_OPEN_BACK_CAM_GUIDE_FREQUENCY = "RadarOpenBackCamGuideFrequency"
    private val FLOAT_OPEN_GUIDE_BACK_CAM_LOTTIE_URL = "floatOpenGuideBackCamLottieUrl"
    private val deleteGuideGsonUrl = "https://g.alicdn.com/ani-assets/9d6e823a07717f577d4218fb3f3deae1/0.0.1/lottie.json"
    private val openGuideOutsideGsonUrl = "https://g.alicdn.com/ani-assets/30ac19ef36a6df1386964c429a1dea93/0.0.1/lottie.json"
    private val openGuideBackCamGsonUrl = "https://g.alicdn.com/ani-assets/da9721621cdf4cbe38923aee2af894dc/0.0.1/lottie.json"
    internal const val TARGET_URL = "http://popups.m.1688.com/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fsearch.1688.com%2Fimage%2Fprice_radar.html%3FcornerRadius%3D10x10x0x0&windowMaskColor=000000&widthRatio=1&heightRatio=0.8&unique=true"

    val camAutoOpenState: Boolean
        get()
        {
            // The "true" default only applies when the key is absent. parseBoolean yields true
            // only for "true" in any letter case, so "TRUE" gives true while "yes" or "1" give
            // false.
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, PRICE_RADAR_CAM_AUTO_OPEN_STATE, "true")

            if(TextUtils.isEmpty(config)){
                return true;
            }

            return java.lang.Boolean.parseBoolean(config)
        }


    val radarDeleteLottieUrl: String
        get() {

            // Passing "" as the default lets the empty check catch both a missing key and a blank
            // value, and either case falls back to the built-in animation URL. The other string
            // getters use the same pattern.
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, FLOAT_DELETE_GUIDE_LOTTIE_URL, "")
            if(TextUtils.isEmpty(config)){
                return deleteGuideGsonUrl;
            }
            return config;
        }



    val radarOpenOutsideGuideLottieUrl: String
        get() {
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, FLOAT_OPEN_GUIDE_OUTSIDE_LOTTIE_URL, "")
            if(TextUtils.isEmpty(config)){
                return openGuideOutsideGsonUrl;
            }
            return config;
        }


    val radarOpenBackCamGuideFrequency: Long
        get() {
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, RADAR_OPEN_BACK_CAM_GUIDE_FREQUENCY, "7")
            if(TextUtils.isEmpty(config)){
                return 7L;
            }
            // A configured value such as "14" gives 14L, while a value that is not a plain
            // integer, like "7d", makes parseLong throw NumberFormatException to the caller.
            return java.lang.Long.parseLong(config)
        }


    val radarOpenBackCamGuideLottieUrl: String
        get() {
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, FLOAT_OPEN_GUIDE_BACK_CAM_LOTTIE_URL, "")
            if(TextUtils.isEmpty(config)){
                return openGuideBackCamGsonUrl;
            }
            return config;
        }


    val radarOpenGuideTitleText: String
        get() {
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, PRICE_RADAR_OPEN_GUIDE_TITLE, "")
            if(TextUtils.isEmpty(config)){
                return "开启全网比价雷达";
            }
            return config;
        }


    val floatBallLottieUrl: String
        get() {
            val config=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, FLOAT_BALL_LOTTIE_URL, "")
            if(TextUtils.isEmpty(config)){
                // Unlike the other URL getters there is no fallback here, so callers get an empty
                // string when nothing is configured.
                return "";
            }
            return config;
        }

    /**
     * The fallback page returned here also becomes the whitelist entry keyed H5GuideBackUpUrl, but
     * that entry is computed only once, at object initialisation.
     */
    val priceRadarH5Url: String
        get() {
            val priceRadarH5Url=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, PRICE_RADAR_H5_URL, "")
             if(TextUtils.isEmpty(priceRadarH5Url)){
                 return H5GuideBackUpUrl;
             }
            return priceRadarH5Url;
        }

    /**
     * 默认白名单，扩展白名单请走 OrangeConfig
     */
    private val priceRadarWhileListUrl: Map<String, String> = mapOf(
        "searchResult" to "http://search.m.market.example/index.htm",
        "photoSearch" to "https://photosearch.1688.com/index.htm",
        "photoSearchResult" to "http://newphotosearchresult.1688.com/index.htm",
        "similarSearch" to "http://search.m.market.example/similar/index.htm",
        "newSimilarSearch" to "http://newphotosearchresult.1688.com/similar/index.htm",
        "offerDetail" to "http://native.m.market.example/detail/page/index.html",
        "newDetail" to "https://newdetail.m.1688.com/index.html",
        "H5GuideBackUpUrl" to "${priceRadarH5Url.substringBefore("?")}",
        "moment" to "https://air.1688.com/kapp/cbu-kraken/private-moments/home",
        "live" to "https://live.m.1688.com/page/playview.html",
        //评论
        "picComment" to "https://air.1688.com/pages/od/new-offer-evaluate/CRAXb73yQ2ntyfSdyJb2/index.html",
        //图文详情
        "picDetail" to "https://air.1688.com/kapp/cbu-kraken/od-media/home",
        //  工厂货源
        "photoSearchFactory" to "https://photosearch.1688.com/factory/find/index.htm",
        "photoSearchFactoryResult" to "http://newphotosearchresult.1688.com/factory/index.htm",
        "liveMoment" to "http://live.m.1688.com/page/playview.html",
        "preMindCard" to "https://pre-mind.1688.com/default/default/asxtt4hb4zrnm28tiP38/index.html",
        "preMindCardV2" to "https://mindx.1688.com/default/default/asxtt4hb4zrnm28tiP38/index.html"
    )

    /**
     * 优先使用 OrangeConfig 中的白名单，为空时使用默认白名单
     */
    val priceRadarWhiteList: Map<String, String>
        get() {
            // A non-empty remote map replaces the defaults entirely rather than being merged with
            // them, so it must list every page that should stay allowed.
            val priceRadarWhiteList= OrangeConfig.getInstance().getConfigs(IMAGE_FLOAT_BALL_WHITE_LIST)
            if(priceRadarWhiteList.isNullOrEmpty()){
                return priceRadarWhileListUrl;
            }
            return priceRadarWhiteList;
        }


    /**
     * 打开比价雷达弹层，offerId 为空时不跳转
     */
    fun navToPriceRadar(offerId: String?) {
        if (offerId.isNullOrEmpty()) return
        // TARGET_URL already carries a query, so the builder adds offerId as one more encoded
        // parameter; for offerId "123" the result is TARGET_URL followed by &offerId=123.
        val uriBuilder = Uri.parse(TARGET_URL).buildUpon()
        uriBuilder.appendQueryParameter("offerId", offerId)
        Navn.from().to(uriBuilder.build())
    }

    val offerId: String
        get() {
            var offerId = ""
            var jumpTargetUrl: String? = null
            val topActivity = ApmManager.getTopActivity()
            val intent = topActivity?.intent
            // Only these two activities, matched by simple class name, count as offer pages; any
            // other top activity, or no activity at all, leaves the result as an empty string.
            val isDetail =
                "OfferDetailFlowActivity" == topActivity?.javaClass?.simpleName ||
                        "SimilarActivity" == topActivity?.javaClass?.simpleName
            if (isDetail) {

                if (intent != null) {
                    jumpTargetUrl = intent.getStringExtra("nav_url")
                    // nav_url takes priority, and jump_url is read only when nav_url is null or
                    // empty.
                    if (TextUtils.isEmpty(jumpTargetUrl)) {
                        jumpTargetUrl = intent.getStringExtra("jump_url")
                    }
                    // A missing offerId parameter yields null, which is turned into "", so this
                    // getter never returns null.
                    offerId =
                        WVUrlUtil.getParamVal(jumpTargetUrl, "offerId") ?: ""
                }
            }
            return offerId
        }

    /**
     * Each menu-text function reads its own key on every call and returns a fixed built-in label
     * when the value is missing or empty.
     */
    fun getRadarMenuCompareText(): String {
        val  radarMenuCompareText=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, RADAR_MENU_COMPARE, "")
        if(TextUtils.isEmpty(radarMenuCompareText)){
            return "截图比价";
        }
        return radarMenuCompareText;
    }

    fun getRadarMenuSetText(): String {
        val  radarMenuSetText=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, RADAR_MENU_SET, "")
        if(TextUtils.isEmpty(radarMenuSetText)){
            return "功能开关";
        }
        return radarMenuSetText;
    }

    fun getRadarMenuCurveText(): String {
        val  radarMenuCurveText=OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, RADAR_MENU_CURVE, "")
        if(TextUtils.isEmpty(radarMenuCurveText)){
            return "价格走势";
        }
        return radarMenuCurveText;
    }
}
