package app.misc

import android.net.Uri
import com.alibaba.wireless.divine_imagesearch.capture.util.FloatBallUtil
import com.alibaba.wireless.nav.Navn

/**
 * The image search floating ball and price radar settings, as the capture service reads them.
 * Values come from the image search base config through FloatBallUtil, with its built-in
 * fallbacks.
 */
object ImageSearchConfig {

    /** Lottie shown on the floating ball; "" when the config has none. */
    @JvmStatic
    fun getGuideLottieUrl(): String = FloatBallUtil.floatBallLottieUrl

    @JvmStatic
    fun getPriceCompareText(): String = FloatBallUtil.getRadarMenuCompareText()

    @JvmStatic
    fun getPriceCurveText(): String = FloatBallUtil.getRadarMenuCurveText()

    @JvmStatic
    fun getRadarSetText(): String = FloatBallUtil.getRadarMenuSetText()

    /** Guide animation shown when the radar is opened from the back camera. */
    @JvmStatic
    fun getBackCamGuideAnimationUrl(): String = FloatBallUtil.radarOpenBackCamGuideLottieUrl

    /** Guide animation shown when the radar is opened from outside the app. */
    @JvmStatic
    fun getGuideAnimationUrl(): String = FloatBallUtil.radarOpenOutsideGuideLottieUrl

    @JvmStatic
    fun getGuideTitle(): String = FloatBallUtil.radarOpenGuideTitleText

    /** Pages on which the floating ball shows, keyed by page name. */
    @JvmStatic
    fun getWhiteListMap(): Map<String, String> = FloatBallUtil.priceRadarWhiteList

    /** Whether the camera opens the price radar by itself while no switch state is saved. */
    @JvmStatic
    fun isAutoOpenEnabled(): Boolean = FloatBallUtil.camAutoOpenState

    /** Days between two back-camera radar guides. */
    @JvmStatic
    fun getEventIntervalDays(): Long = FloatBallUtil.radarOpenBackCamGuideFrequency

    /**
     * The price trend popup for the offer on the top page, or null when that page shows no offer.
     */
    @JvmStatic
    fun getPriceCurveUrl(): String? {
        val offerId = FloatBallUtil.offerId
        if (offerId.isEmpty()) return null
        return Uri.parse(FloatBallUtil.TARGET_URL).buildUpon()
            .appendQueryParameter("offerId", offerId)
            .build()
            .toString()
    }

    /** Opens the url; nothing happens when it is null or empty. */
    @JvmStatic
    fun openPage(url: String?) {
        if (url.isNullOrEmpty()) return
        Navn.from().to(Uri.parse(url))
    }
}
