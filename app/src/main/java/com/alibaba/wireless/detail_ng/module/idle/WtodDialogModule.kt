/*
 * Opens H5 popup dialogs on the detail page from its intent extras and dials the seller when a
 * PhoneCallEvent arrives. start registers the module on the default EventBus and records
 * page-state and activity hash codes with timestamps. If the module is already registered, start
 * records a second set and reports them through PerformanceTracker. onDataReady posts two delayed
 * checks: after 500 ms a dialog for logged-in users, and after 5000 ms a form dialog for users not
 * logged in, each guarded by its own flag. Both dialogs wrap a page URL built from every extra key
 * inside popupUrlPrefix, and release unregisters from EventBus.
 */
package com.alibaba.wireless.detail_ng.module.idle

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.Handler_

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.detail4.DetailPageState
import app.remind.PhoneCallComponent
import events.PhoneCallEvent
import logging.GlobalFlags
import com.taobao.application.common.ApmFacade
import com.alibaba.wireless.user.MemberServiceHolder

import java.net.URLEncoder

import app.component.BaseComponent2

class WtodDialogModule(pageState: DetailPageState) : BaseComponent2(pageState) {

    /**
     * Set once openWwDialog passes its login and activity checks, even if the extras then don't
     * match and no popup opens.
     */
    var dialogShown = false
    /**
     * Set only after all form-dialog checks pass and the activity is still alive.
     */
    var formDialogShown = false

    /**
     * The prefix ends with "contentUrl=", so the encoded page URL becomes that parameter's value.
     */
    private val popupUrlPrefix = "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&windowMaskColor=000000&orientation=fromBottom&contentColor=00000000&showNow=true&widthRatio=1&heightRatio=1&contentUrl="

    /**
     * isWtodActivity requires the "exp" extra to contain this value.
     */
    private val expId = "3546179"

    /**
     * Repeated duplicate starts overwrite the second* keys, while the first* keys keep their
     * original values.
     */
    private val trackParams = HashMap<String, String>()

    override fun start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            trackParams["firstDetailContext"] = pageState().hashCode().toString()
            trackParams["firstTs"] = System.currentTimeMillis().toString()
            // A null activity gives the string "null" here.
            trackParams["firstActivity"] = (pageState().activity?.hashCode()).toString()
        } else {
            trackParams["secondDetailContext"] = pageState().hashCode().toString()
            trackParams["secondTs"] = System.currentTimeMillis().toString()
            trackParams["secondActivity"] = (pageState().activity?.hashCode()).toString()
            PerformanceTracker.reportError(pageState().activity, "WTODModuleError", trackParams)
        }
    }

    override fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDataReady() {
        // Each check reads the activity and login state when it runs, not when it is posted.
        Handler_.instance().postDelayed({ openWwDialog(this) }, 500)
        Handler_.instance().postDelayed({ openOdFormDialog(this) }, 5000)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: PhoneCallEvent) {
        // The seller is dialed when the extras mark this activity as wtod or the event's offerKey
        // matches this page.
        if (isWtodActivity(pageState().activity) || pageState().offerKey == event.offerKey) {
            PhoneCallComponent.actions.dialSellerPhone(pageState().activity!!, pageState())
        }
    }

    companion object {
        fun openWwDialog(module: WtodDialogModule) {
            // Returning here leaves dialogShown false, so a later call can still try.
            if (module.pageState().activity == null || module.dialogShown || !MemberServiceHolder.getInstance().isLogin) {
                return
            }
            module.dialogShown = true
            val activity = module.pageState().activity
            val bundle = activity?.intent?.extras
            val keys = bundle?.keySet()
            val firstWk = bundle?.getString("firstwk")
            val wtod = bundle?.getString("wtod")
            if (keys != null) {
                // Both "firstwk" and "wtod" extras must be exactly "1".
                if ("1" == firstWk && "1" == wtod) {
                    val uriBuilder = Uri.parse("https://${if (GlobalFlags.isDebuggable()) "pre-air" else "air"}.market.example/kapp/ad-components/dspOdWwDialog/home?pha=false").buildUpon()
                    // clearQuery drops the built-in pha=false, so only the extras end up in the
                    // query.
                    uriBuilder.clearQuery()
                    keys.forEach {
                        uriBuilder.appendQueryParameter(it, bundle?.getString(it))
                    }
                    val popupUrl = uriBuilder.build().toString()
                    // Encoding as UTF-8 keeps the page URL's own ? and & inside the contentUrl
                    // value.
                    Navn.from().to(Uri.parse(module.popupUrlPrefix + URLEncoder.encode(popupUrl, "UTF-8")))
                }
            }
        }

        fun openOdFormDialog(module: WtodDialogModule) {
            val activity = module.pageState().activity
            val currentActivity = ApmFacade.getTopActivity()
            // The form opens only while this page's activity is the top activity and is a
            // DetailActivity marked wtod, and the user is not logged in.
            if (!module.formDialogShown && currentActivity == activity
                    && activity is DetailActivity && module.isWtodActivity(activity) && !MemberServiceHolder.getInstance().isLogin) {
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
                module.formDialogShown = true
                val bundle = activity?.intent?.extras
                val keys = bundle?.keySet()
                // As in openWwDialog, clearQuery removes pha=false before the extras are appended.
                val uriBuilder = Uri.parse("https://${if (GlobalFlags.isDebuggable()) "pre-air" else "air"}.market.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false").buildUpon()
                uriBuilder.clearQuery()
                keys?.forEach {
                    uriBuilder.appendQueryParameter(it, bundle?.getString(it))
                }
                val popupUrl = uriBuilder.build().toString()
                Navn.from().to(Uri.parse(module.popupUrlPrefix + URLEncoder.encode(popupUrl, "UTF-8")))
            }
        }
    }

    /**
     * A null activity fails the type check and returns false. Beyond that, wtod must be "1", exp
     * must contain expId and the "a", "e" and "clickid" extras must all be non-empty. For example,
     * wtod "1" with exp "x3546179" passes the first check.
     */
    private fun isWtodActivity(activity: DetailActivity?): Boolean {
        if (activity !is Activity) {
            return false
        }
        val bundle = activity?.intent?.extras
        val firstDetailContext = bundle?.getString("a")
        val secondDetailContext = bundle?.getString("e")
        val firstActivity = bundle?.getString("clickid")
        val exp = bundle?.getString("exp")
        val wtod = bundle?.getString("wtod")
        if (wtod != "1" || TextUtils.isEmpty(exp) || !exp!!.contains(expId)) {
            return false
        }
        if (TextUtils.isEmpty(firstActivity) || TextUtils.isEmpty(firstDetailContext) || TextUtils.isEmpty(secondDetailContext)) {
            return false
        }
        return true
    }
}
