/*
 * Opens two popups on the detail page for visits whose launching intent carries certain extras,
 * and places a phone call when a WTODPhoneCallEvent arrives. runInCreate registers the module on
 * the default EventBus and records tracking details. runInPageInteractive schedules a query dialog
 * at 500 ms and a price form at 5000 ms, and runInDestroy unregisters. Each popup builds an inner
 * page URL from the intent extras, URL-encodes it and appends it to targetUrl before navigating,
 * and a flag lets each open at most once per instance.
 */
package com.alibaba.wireless.detail_ng.module.idle

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.bottombar.item.WTODPhoneCallOperateItem
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.event.WTODPhoneCallEvent
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.ODCriticalTrackHelper
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmManager
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.net.URLEncoder

class WTODModule(context: DetailContext) : EmptyModule(context) {

    /**
     * Set before the extras check in showWTQueryDialog, so a visit whose extras fail that check is
     * never retried.
     */
    private var hasShowQueryDialog: Boolean = false
    private var hasAutoShowPricePage: Boolean = false
    /**
     * Popup wrapper prefix ending in contentUrl=; the encoded inner page URL is appended directly
     * after it.
     */
    private val targetUrl = "http://popups.m.mall.example/index.htm?version=2.0&contentType=h5&windowMaskColor=000000&orientation=fromBottom&contentColor=00000000&showNow=true&widthRatio=1&heightRatio=1&contentUrl="
    /**
     * isNewWTOD requires the exp extra to contain this value as a substring.
     */
    private val targetExpCode = "3546179"
    /**
     * Holds the first registration's context, time and activity hash codes; it gains a second set
     * when runInCreate finds the module already registered, and the whole map is then reported.
     */
    private val errParams: MutableMap<String, String> = HashMap()

    override fun runInCreate() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            errParams["firstDetailContext"] = detailContext.hashCode().toString()
            errParams["firstTs"] = System.currentTimeMillis().toString() + ""
            // With no activity this records the text "null", because the safe call yields null and
            // toString on null returns "null".
            errParams["firstActivity"] = detailContext.mActivity?.hashCode().toString() + ""
        } else {
            // A second registration on the same module is reported as an error
            errParams["secondDetailContext"] = detailContext.hashCode().toString()
            errParams["secondTs"] = System.currentTimeMillis().toString() + ""
            errParams["secondActivity"] = detailContext.mActivity?.hashCode().toString() + ""
            ODCriticalTrackHelper.e("WTODModuleError", errParams, detailContext.mActivity)
        }
    }

    override fun runInPageInteractive() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }

        // Both delayed tasks read detailContext.mActivity when they run, not when posted, so the
        // target functions check for a missing, hidden or finishing activity themselves; keys "8"
        // and "9" divert each task separately.
        Handler_.getInstance().postDelayed({
            val surgeon1 = `$surgeonFlag`

            if (InstrumentAPI.support(surgeon1, "8")) {
                surgeon1!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
                return@postDelayed
            }

            showWTQueryDialog()
        }, 500)

        Handler_.getInstance().postDelayed({
            val surgeon1 = `$surgeonFlag`

            if (InstrumentAPI.support(surgeon1, "9")) {
                surgeon1!!.`surgeon$dispatch`("9", arrayOf<Any>(this))
                return@postDelayed
            }

            autoShowBottomPricePage(detailContext.mActivity)
        }, 5000)
    }

    override fun runInDestroy() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: WTODPhoneCallEvent) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this, event))
            return
        }

        // Skips the call only when the visit is not a new WTOD one and the offer ids differ: a new
        // WTOD visit calls for any offerId, and any visit calls when the ids match.
        if (!isNewWTOD(detailContext.mActivity) && detailContext.offerId != event.offerId) {
            return
        }

        WTODPhoneCallOperateItem.callPhone(detailContext.mActivity!!, detailContext)
    }

    private fun showWTQueryDialog() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
            return
        }

        if (detailContext.mActivity == null) return
        if (hasShowQueryDialog) return
        // Shown only to logged-in users, the opposite of autoShowBottomPricePage.
        if (!AliMemberHelper.getService().isLogin()
            ) return

        hasShowQueryDialog = true

        val params = detailContext.mActivity!!.getIntent()?.getExtras()
        val keySet = params?.keySet()

        if (keySet != null) {
            // Both firstwk and wtod must equal "1"; a missing or non-string extra fails, because
            // getString returns null for it.
            if ("1" != params?.getString("firstwk")
                ) return
            if ("1" != params?.getString("wtod")
                ) return
        } else {
            return
        }

        var bizUrl = "https://" + (if (Global.isDebug()) "pre-air" else "air") + ".mall.example/kapp/ad-components/dspOdWwDialog/home?pha=false"

        val builder = Uri.parse(bizUrl).buildUpon()

        // clearQuery drops the literal's pha=false, so the final query holds only the intent
        // extras, in keySet order.
        builder.clearQuery()

        for (key in keySet) {
            builder.appendQueryParameter(key, params?.getString(key))
        }

        bizUrl = builder.build().toString()
        // For example, with extras wtod=1 and firstwk=1 the inner URL ends in
        // home?wtod=1&firstwk=1 and is appended as https%3A%2F%2F...%3Fwtod%3D1%26firstwk%3D1.
        bizUrl = targetUrl + URLEncoder.encode(bizUrl, "UTF-8")

        Navn.from().to(Uri.parse(bizUrl))

    }

    private fun autoShowBottomPricePage(context: Context?) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, context))
            return
        }

        // Proceeds only while the given activity is still on top, is a DetailActivity that is
        // neither destroyed nor finishing, the visit is a new WTOD one and the user is not logged
        // in.
        if (ApmManager.getTopActivity() != context) return
        if (hasAutoShowPricePage) return
        if (context !is DetailActivity) return
        val detailActivity = context as DetailActivity
        if (detailActivity.isDestroyed()) return
        if (detailActivity.isFinishing()) return

        if (!isNewWTOD(context)) return
        if (AliMemberHelper.getService().isLogin()) return
        hasAutoShowPricePage = true
        val params = detailActivity.getIntent()?.getExtras()

        val keySet = params?.keySet()

        var bizUrl = "https://" + (if (Global.isDebug()) "pre-air" else "air") + ".mall.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false"

        val builder = Uri.parse(bizUrl).buildUpon()

        builder.clearQuery()
        // Unlike the query dialog, missing extras are allowed here and give an inner URL with no
        // query.
        if (keySet != null) {
            for (key in keySet) {
                builder.appendQueryParameter(key, params?.getString(key))
            }
        }

        bizUrl = builder.build().toString()
        bizUrl = targetUrl + URLEncoder.encode(bizUrl, "UTF-8")


        Navn.from().to(Uri.parse(bizUrl))

    }

    fun isNewWTOD(context: Context?): Boolean {
        val surgeon = `$surgeonFlag`

        return if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, context)) as Boolean
        } else {
            // False for a null or non-Activity context; otherwise true only when wtod is "1", exp
            // is non-empty and contains targetExpCode, and clickid, a and e are all non-empty.
            if (context !is Activity) return false
            val params = context.getIntent()?.getExtras()
            val aParam = params?.getString("a")
            val eParam = params?.getString("e")
            val clickId = params?.getString("clickid")
            val exp = params?.getString("exp")
            "1" == params?.getString("wtod")
                    && !TextUtils.isEmpty(exp)
                    && exp!!.contains(targetExpCode)
                    && !TextUtils.isEmpty(clickId)
                    && !TextUtils.isEmpty(aParam)
                    && !TextUtils.isEmpty(eParam)
        }
    }

    companion object {

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
