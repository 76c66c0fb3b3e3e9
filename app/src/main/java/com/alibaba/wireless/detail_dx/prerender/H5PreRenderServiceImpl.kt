/*
 * Schedules a web page pre-render for a URL and tears it down again. startPreRender checks a
 * per-host-path switch and releases anything pending for the same URL. It then posts a task that,
 * after 3000 ms, hands the render task to the Choreographer inside an IdleFrameCallback. The
 * render runs only if the top activity's simple name matches one of two names, and it reports the
 * result through the optional callback. The three fields hold the pending steps of a single
 * schedule, so a new start or a release cancels whatever the previous one left queued.
 */
package com.alibaba.wireless.detail_dx.prerender

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.Choreographer
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import idle.IdleFrameCallback
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.taobao.application.common.ApmManager

class H5PreRenderServiceImpl : H5PreRenderService {
    private var mPreRenderRunnable: Runnable? = null
    private var mFrameCallback: IdleFrameCallback? = null
    private var mDelayedRunnable: Runnable? = null

    override fun startPreRender(
        preRenderUrl: String,
        callback: H5PreRenderService.StartResultCallback?
    ) {
        if (!Config.isPreRenderEnabled(ODUrlUtils.getHostPath(preRenderUrl))) {
            return
        }
        val propertyParams = mapOf("preloadResident" to "true")
        // Cancels the previous schedule and drops any pre-rendered view stored under this URL
        // before the new one is set up.
        release(preRenderUrl)
        val ctx: Context = AppUtil.getApplication().applicationContext
        mPreRenderRunnable = Runnable {
            val name = ApmManager.getTopActivity().javaClass.kotlin.simpleName
            // When any other activity is on top, the task ends silently and the callback is never
            // called.
            if ("OfferDetailFlowActivity" == name || ("MenuODActivity" == name)) {
                Log.d(TAG, "PreRenderManager: Start.")
                DataTrack.getInstance().customEvent(
                    "", "ODPreRenderStart",
                    mutableMapOf("url" to preRenderUrl)
                )
                val success = PreRenderManager.getInstance()
                    .triggerRender(preRenderUrl, preRenderUrl, ctx, null, propertyParams)
                callback?.onResult(success, preRenderUrl)
            }
        }
        mDelayedRunnable = Runnable {
            // 空闲时去 prerender
            mPreRenderRunnable?.let { runInIdle(it) }
        }
        Handler_.getInstance().postDelayed(mDelayedRunnable!!, 3000)
    }

    private fun runInIdle(runnable: Runnable) {
        mFrameCallback = IdleFrameCallback(System.nanoTime()) {
            val main1 = Looper.getMainLooper()
            // Runs inline on the main thread and otherwise posts to Handler_, which is why release
            // also removes mPreRenderRunnable from that handler.
            if (Thread.currentThread() === main1.thread) {
                runnable.run()
            } else {
                Handler_.getInstance().post(runnable)
            }
        }
        Choreographer.getInstance().postFrameCallback(mFrameCallback)
    }

    override fun release(key: String?) {
        if (mFrameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(mFrameCallback)
            mFrameCallback = null
        }
        if (mPreRenderRunnable != null) {
            Handler_.getInstance().removeCallbacks(mPreRenderRunnable!!)
            mPreRenderRunnable = null
        }
        if (mDelayedRunnable != null) {
            Handler_.getInstance().removeCallbacks(mDelayedRunnable!!)
            mDelayedRunnable = null
        }
        // Scheduled work is cancelled even for an empty key; only the cleanup of the stored view
        // needs a key.
        if (!TextUtils.isEmpty(key)) {
            val wvUCWebView = PreRenderManager.getInstance().getPreRender(
                key,
                AppUtil.getApplication()
                    .applicationContext
            )
            if (wvUCWebView is PreRenderWebView) {
                (wvUCWebView as PreRenderWebView).setTemplatePreload(true)
                wvUCWebView.destroy()
            }
            PreRenderManager.getInstance().clearByKey(key)
        }
    }

    companion object {
        const val TAG = "H5PreRenderService"
    }
}
