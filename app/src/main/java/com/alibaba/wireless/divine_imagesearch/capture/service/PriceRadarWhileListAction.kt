/*
 * Decides whether the floating ball of ImageSearchFloatingService is visible, driven by activity
 * resumes and app events. A resumed activity is matched by its launch URL against the values of
 * the configured white list. A match shows the ball unless the user closed it, and any other page
 * hides it. App event 1 marks the state outside and shows or hides the ball by
 * PriceRadarConfig.isOutSwitchEnabled. Event 2 marks it inside and clears the close flag.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.app.Activity
import android.app.Service
import android.os.Bundle
import android.text.TextUtils
import com.taobao.android.lifecycle.PanguApplication
import com.taobao.application.common.Apm
import com.taobao.application.common.a_2
import app.misc.ImageSearchConfig
import imagesearch.bitmap.PriceRadarConfig

/**
 * @description : 悬浮球展示白名单
 */
class PriceRadarWhileListAction : Apm.OnApmEventListener, Apm.OnActivityLifecycleCallbacks {
    /**
     * Reported by insideState. It is true after any resume or event 2, and false after event 1.
     */
    private var isInside = true

    /**
     * Set through setClickCloseFront and cleared only by event 2, so a close blocks showing on
     * white-listed pages until that event.
     */
    private var isClickClose = false

    private var imageService: ImageSearchFloatingService? = null

    private var whileListActivity: Collection<String?>? = null

    constructor()
    /**
     * Only an ImageSearchFloatingService is kept. Any other Service, or null, leaves imageService
     * null, and every show or hide call then does nothing.
     */
    constructor(service: Service?) {
        this.imageService = if (service is ImageSearchFloatingService) service else null
    }

    fun insideState(): String {
        return if (isInside) "inside" else "outside"
    }

    private fun getActivityUrl(activity: Activity): String {
        if (activity.intent == null) return ""
        // The first non-empty extra among nav_url, jump_url, URL and manifestUrl wins. The query
        // is dropped, so a/b?id=1 compares as a/b.
        var targetUrl = activity.intent?.getStringExtra("nav_url") ?: ""
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = activity.intent?.getStringExtra("jump_url") ?: ""
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = activity.intent?.getStringExtra("URL") ?: ""
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = activity.intent?.getStringExtra("manifestUrl") ?: ""
        }
        return targetUrl.substringBefore("?")
    }

    /**
     * The white list is re-read on every call, and only its values are compared, as exact strings.
     */
    fun isActivityInWhiteList(activity: Activity): Boolean {
        whileListActivity = ImageSearchConfig.getWhiteListMap().values
        return whileListActivity?.contains(getActivityUrl(activity)) ?: false
    }

    override fun onActivityResumed(activity: Activity) {
        isInside = true
        // A page outside the white list hides the ball whatever isClickClose holds, because that
        // flag only blocks showing.
        if (isActivityInWhiteList(activity)) {
            //展示
            if (isClickClose) {
                return
            }
            imageService?.floatBallVisibleAction()
        } else {
            //隐藏
            imageService?.floatBallInvisibleAction()
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * Work is posted to the UI thread before any state is read or changed. Event 1 ignores
     * isClickClose, so the ball can show after the user closed it. Types other than 1 and 2 are
     * ignored.
     */
    override fun onEvent(type: Int) {
        PanguApplication.runOnUiThread {
            when (type) {
                // 退到后台
                1 -> {
                    isInside = false
                    if (PriceRadarConfig.isOutSwitchEnabled()) {
                        imageService?.floatBallVisibleAction()
                    } else {
                        imageService?.floatBallInvisibleAction()
                    }
                }

                // 回到前台
                2 -> {
                    isClickClose = false
                    isInside = true
                }
            }
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun setClickCloseFront(isClick: Boolean) {
        isClickClose = isClick
    }

    fun registerListener() {
        a_2.b(this)
        a_2.a(this, true)
    }

    fun removeListener(){
        a_2.h(this)
        a_2.g(this)
    }
}
