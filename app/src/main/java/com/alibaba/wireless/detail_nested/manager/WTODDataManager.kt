/*
 * Decides, from the launching activity's intent extras, whether to show a floating image button
 * and when to open popup web pages. Each path rebuilds a page URL whose query holds every extra,
 * URL-encodes it, and appends it to targetUrl before navigating with Navn. isNewWTOD is the shared
 * test: processFloatView uses it to pick the button's visibility, and autoShowBottomPricePage uses
 * it together with login state. The two Boolean flags limit the query dialog and the automatic
 * price page to one opening per instance.
 */
package com.alibaba.wireless.detail_nested.manager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.AliMemberHelper
import com.taobao.application.common.ApmManager
import java.net.URLEncoder

class WTODDataManager(activity: Activity?){
    /**
     * The string ends with "contentUrl=", so the encoded inner page URL becomes that parameter's
     * value when concatenated.
     */
    private val targetUrl = "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&windowMaskColor=000000&orientation=fromBottom&contentColor=00000000&showNow=true&widthRatio=1&heightRatio=1&contentUrl="
    /**
     * Checked with contains on the "exp" extra, so it also matches when it sits inside a longer
     * string.
     */
    private val targetExpCode = "3546179"
    //用于弹查询弹框逻辑的activity
    public var activity: Activity? = activity

    public var adid: String? = null
    public var pvsid: String? = null
    public var cosite: String? = null
    public var firstwk: String? = null
    public var wtod: String? = null
    public var exp: String? = null

    /**
     * Set before the extras are checked, so after the first logged-in call no later call tries
     * again, even if that first call did not navigate.
     */
    public var hasShowQueryDialog = false

    public var hasAutoShowPricePage = false

    public fun showWTQueryDialog() {
        // The flag is not set when the user is logged out, so a call made after login can still
        // open the dialog.
        if (activity == null || hasShowQueryDialog || !AliMemberHelper.getService().isLogin()) {
            return
        }
        hasShowQueryDialog = true
        val oldIntent = activity!!.intent
        val bundle = oldIntent?.extras
        val keySet = bundle?.keySet()
        if (keySet != null) {
            // keySet being non-null here means the bundle is non-null too; both extras must equal
            // exactly "1".
            if ("1" == bundle?.getString("firstwk") && "1" == bundle?.getString("wtod")) {
                val urlPattern =
                    "https://${if (Global.isDebug()) "pre-air" else "air"}.market.example/kapp/ad-components/dspOdWwDialog/home?pha=false"
                var uriBuilder = Uri.parse(urlPattern).buildUpon()
                // clearQuery removes "pha=false" from the pattern. For example, extras {wtod=1,
                // firstwk=1} give "...dspOdWwDialog/home?wtod=1&firstwk=1", with parameters in
                // keySet order.
                uriBuilder.clearQuery()
                for (key in keySet) {
                    // getString returns null for extras that are not Strings, so those extras do
                    // not pass their value through.
                    uriBuilder.appendQueryParameter(key, bundle?.getString(key))
                }
                //对原有url处理结束

                //拼接跳转目标链接
                val queryUrl: String = uriBuilder.build().toString()
                val targetUrlContainer = targetUrl + URLEncoder.encode(queryUrl, "UTF-8")
                Navn.from().to(Uri.parse(targetUrlContainer))
            }

        }
    }

    /**
     * Returns true only for an Activity whose extras have wtod "1", an exp containing
     * targetExpCode, and non-empty clickid, a and e. A missing bundle gives false.
     */
    public fun isNewWTOD(context: Context?): Boolean {
        if (context !is Activity) {
            return false
        }
        val bundle = context.intent?.extras
        val a = bundle?.getString("a")
        val e = bundle?.getString("e")
        val clickid = bundle?.getString("clickid")
        val exps = bundle?.getString("exp")
        if ("1" == bundle?.getString("wtod")) {
            if (!TextUtils.isEmpty(exps)) {
                if (exps?.contains(targetExpCode) == true) {
                    if (!TextUtils.isEmpty(clickid) && !TextUtils.isEmpty(a) && !TextUtils.isEmpty(e)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    public fun processFloatView(floatView: ImageView?) {

        // A null floatView has a null context, which is not an Activity, so isNewWTOD returns
        // false and the safe calls below do nothing.
        if (isNewWTOD(floatView?.context)) {
            floatView?.visibility = View.VISIBLE
            val imageService = ServiceManager.get<ImageService>(ImageService::class.java)

            floatView?.setOnClickListener {
                jumpToBottomPricePage(it.context)
            }

            imageService.bindImage(
                floatView,
                "https://gw.cdn.example/imgextra/i1/O1CN01kXtjv51mWBlOllait_!!6000000004961-2-tps-228-228.png"
            )
        } else {
            floatView?.visibility = View.GONE
        }
    }

    /**
     * This method does no login check and has no once-only flag, so every click navigates. A null
     * bundle still navigates, with an empty query.
     */
    private fun jumpToBottomPricePage(context:Context){
        if (context !is OfferDetailFlowActivity) {
            return
        }
        val bundle = context.intent?.extras
        val keySet = bundle?.keySet()

        //已读取原有url，拼接目标url
        val urlPattern =
            "https://${if (Global.isDebug()) "pre-air" else "air"}.market.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false"
        var uriBuilder = Uri.parse(urlPattern).buildUpon()
        uriBuilder.clearQuery()
        if (keySet != null) {
            for (key in keySet) {
                uriBuilder.appendQueryParameter(key, bundle?.getString(key))
            }
        }
        //对原有url处理结束

        //拼接跳转目标链接
        val queryUrl: String = uriBuilder.build().toString()
        val targetUrlContainer = targetUrl + URLEncoder.encode(queryUrl, "UTF-8")

        Navn.from().to(Uri.parse(targetUrlContainer))
    }

    /**
     * wt和od场景下，未登录时自动打开一次底部看价页
     */
    public fun autoShowBottomPricePage(context: Context?){
        val topActivity = ApmManager.getTopActivity()
        // Runs only when the given context is the same object as the top activity that ApmManager
        // reports.
        if(!hasAutoShowPricePage && topActivity == context){
            // Runs only when the user is logged out, while showWTQueryDialog runs only when the
            // user is logged in.
            if(context is OfferDetailFlowActivity && isNewWTOD(context) && !AliMemberHelper.getService().isLogin()){
                // Returns before the flag is set, so a later call on a live activity can still
                // open the page.
                if(context.isDestroyed || context.isFinishing){
                    return
                }
                hasAutoShowPricePage = true
                val bundle = context.intent?.extras
                val keySet = bundle?.keySet()

                //已读取原有url，拼接目标url
                val urlPattern =
                    "https://${if (Global.isDebug()) "pre-air" else "air"}.market.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false"
                var uriBuilder = Uri.parse(urlPattern).buildUpon()
                uriBuilder.clearQuery()
                if (keySet != null) {
                    for (key in keySet) {
                        uriBuilder.appendQueryParameter(key, bundle?.getString(key))
                    }
                }
                //对原有url处理结束

                //拼接跳转目标链接
                val queryUrl: String = uriBuilder.build().toString()
                val targetUrlContainer = targetUrl + URLEncoder.encode(queryUrl, "UTF-8")

                Navn.from().to(Uri.parse(targetUrlContainer))
            }
        }

    }
}
