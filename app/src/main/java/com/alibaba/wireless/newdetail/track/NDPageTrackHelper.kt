/*
 * Reports page-view tracking for one activity. updateTrackData stores the offer ID, track JSON and
 * index, and pageEnter later reads them to set page properties, register the spm and send one
 * offer exposure through NDOfferExposer. pageEnter should therefore follow updateTrackData; with
 * nothing stored it sets only the preload and page-name properties and sends no exposure.
 * pageLeave closes the page in DataTrack. The patch-hook flag lives in the companion, so it is
 * shared by every instance.
 */
package com.alibaba.wireless.newdetail.track

import android.app.Activity
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.jarvan4.cache.BrateFenManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter

class NDPageTrackHelper(
    private val mActivity: Activity,
    private val mPageNameShort: String
) {
    /**
     * Set by the owner; pageEnter turns it into the "isHitPreload" property "1" or "0".
     */
    var hitPreload = false
        get() {
            val surgeon = Companion.`$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
            }
            return field
        }
        set(value) {
            val surgeon = Companion.`$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    private var mOfferId: String? = null
    private var mIndex = 0
    private var mTrackInfo: JSONObject? = null
    fun updateTrackData(
        offerId: String?,
        trackInfo: JSONObject?,
        index: Int
    ) {
        val surgeon = Companion.`$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`(
                "3",
                arrayOf(this, offerId, trackInfo, Integer.valueOf(index))
            )
            return
        }
        mOfferId = offerId
        mTrackInfo = trackInfo
        mIndex = index
    }

    fun pageEnter() {
        val surgeon = Companion.`$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        // isCacheEnable returns a Boolean, written here as "true" or "false".
        DataTrack.getInstance().updatePageProperty(
            mActivity,
            "preloadDataEnable",
            BrateFenManager.getInstance().isCacheEnable("newD").toString() + ""
        )
        DataTrack.getInstance().pageEnter(mActivity, mPageNameShort)
        DataTrack.getInstance().updatePageName(mActivity, mPageNameShort)
        if (hitPreload) {
            DataTrack.getInstance().updatePageProperty(mActivity, "isHitPreload", "1")
        } else {
            DataTrack.getInstance().updatePageProperty(mActivity, "isHitPreload", "0")
        }
        // Blanks the "URL" and "nav_url" extras on the activity's intent, and is skipped when the
        // intent is null.
        if (mActivity.intent != null) {
            mActivity.intent.putExtra("URL", "")
            mActivity.intent.putExtra("nav_url", "")
        }
        if (mTrackInfo != null) {
            val pvJo = mTrackInfo!!.getJSONObject("pvArgs")
            if (pvJo != null) {
                // Each pvArgs entry becomes a page property; a "step" entry is also written a
                // second time under "offset".
                for ((key, value) in pvJo) {
                    if ("step" == key) {
                        DataTrack.getInstance().updatePageProperty(mActivity, "offset", value.toString())
                    }
                    DataTrack.getInstance().updatePageProperty(mActivity, key, value.toString())
                }
            }
        }
        var expoData: String? = ""
        // spm stays empty when there is no track info or no "spm" field, and then it is neither
        // registered nor added as "spm-cnt".
        val spm = if (mTrackInfo != null) mTrackInfo!!.getString("spm") else ""
        if (!TextUtils.isEmpty(spm)) {
            SpmDataCenter.getInstance()
                .addSpm("Page_$mPageNameShort", spm, "custom", "page")
        }
        val viewRelatedArg0 = HashMap<String, String?>()
        if (mOfferId != null) {
            viewRelatedArg0["offerId"] = mOfferId
        }
        if (mTrackInfo != null) {
            expoData = mTrackInfo!!.getString("expoData") ?: ""
        }
        viewRelatedArg0["expoData"] = expoData
        if (!TextUtils.isEmpty(spm)) {
            viewRelatedArg0["spm-cnt"] = spm
        }
        // Exposure args carry offerId, expoData (an empty string if missing) and spm-cnt when
        // present; NDOfferExposer drops repeat IDs.
        if (mOfferId != null) {
            NDOfferExposer.offerShow(mOfferId!!, viewRelatedArg0)
        }
    }

    fun pageLeave() {
        val surgeon = Companion.`$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        DataTrack.getInstance().pageLeave(mActivity)
    }

    companion object {
        // Patch hook checked before each method body
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
