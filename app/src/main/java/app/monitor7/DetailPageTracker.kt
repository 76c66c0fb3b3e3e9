package app.monitor7

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import app.bratefen.NativeInitializer
import java.util.HashMap

/**
 * Reports page-view properties and a one-time offer exposure for the recommendation detail page.
 * setTrackInfo stores the offer id and tracking arguments, and trackPageEnter then reads them, so
 * it must run afterwards for them to be included. Exposure is handed to OfferExposureTracker,
 * which drops repeats of an offer id.
 */
class DetailPageTracker(val mActivity: Activity) {

    val pageName = "newDetail_recomment"

    var offerId: String? = null

    var trackArgs: JSONObject? = null

    /**
     * Page properties are written in a fixed order: the preload flag, page enter, the page name,
     * and isHitPreload set to "0".
     */
    fun trackPageEnter() {
        val preloadDataEnable = NativeInitializer.getInstance().isPreloadDataEnabled().toString()
        DataTrack.getInstance().updatePageProperty(mActivity, "preloadDataEnable", preloadDataEnable)
        DataTrack.getInstance().pageEnter(mActivity, pageName)
        DataTrack.getInstance().updatePageName(mActivity, pageName)
        DataTrack.getInstance().updatePageProperty(mActivity, "isHitPreload", "0")
        // The intent's URL and nav_url extras are overwritten with empty strings.
        if (mActivity.intent != null) {
            mActivity.intent.putExtra("URL", "")
            mActivity.intent.putExtra("nav_url", "")
        }
        val pvArgs = trackArgs?.getJSONObject("pvArgs")
        if (pvArgs != null) {
            for (entry in pvArgs.entries) {
                val key = entry.key
                val value = entry.value
                // A "step" entry is also copied under "offset", so {"step": 3} produces both
                // offset=3 and step=3.
                if (key == "step") {
                    DataTrack.getInstance().updatePageProperty(mActivity, "offset", value.toString())
                }
                DataTrack.getInstance().updatePageProperty(mActivity, key, value.toString())
            }
        }
        val spm = trackArgs?.getString("spm")
        if (spm != null && !TextUtils.isEmpty(spm)) {
            // The spm is registered under "Page_" plus the page name, which gives
            // "Page_newDetail_recomment".
            SpmDataCenter.getInstance().addSpm("Page_$pageName", spm, "custom", "page")
        }
        val hashMap = HashMap<String, String>()
        if (offerId != null) {
            hashMap["offerId"] = offerId!!
        }
        val expoData = trackArgs?.getString("expoData")
        // A missing expoData is sent as an empty string, so the key is always present.
        hashMap["expoData"] = expoData ?: ""
        if (spm != null && !TextUtils.isEmpty(spm)) {
            hashMap["spm-cnt"] = spm
        }
        if (offerId != null) {
            offerId?.let { OfferExposureTracker.exposeOffer(it, hashMap) }
        }
    }

    /**
     * The first argument is ignored; null values clear any earlier offer id or arguments.
     */
    fun setTrackInfo(i: Int, offerId: String?, trackArgs: JSONObject?) {
        this.offerId = offerId
        this.trackArgs = trackArgs
    }
}
