/*
 * Shows an offer's title block as a native Cyber component and keeps it in step with the
 * component's data. The constructor builds one FoldableODTitleView, gives this container top
 * padding and a white background, then adds the view at full width. Each onUpdate stores the
 * component payload and calls updateView. updateView turns the nested offerTitleInfo into an
 * OfferTitleModel, sets the container background, and passes the model and offerId to the title
 * view. Missing data and empty titles are reported through PerformanceTracker.
 */
package com.alibaba.wireless.detail_ng.components.title

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.annotation.ColorInt

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.detail_ng.model.OfferTitleModel
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import logging.GlobalFlags

import java.util.HashMap
import kotlin.math.roundToInt

class ODTitleComponent(context: Context, cyberContext: CyberContext) : FrameLayout(context), INativeComponent {
    /**
     * Set only in onUpdate, after its null check; updateView reads it, so updateView must not run
     * before the first non-null payload has arrived.
     */
    private lateinit var data: JSONObject
    private var titleView: FoldableODTitleView? = null
    /**
     * 初始化自定义View
     */
    private fun initView() {
        val context = getContext()!!
        titleView  = FoldableODTitleView(context)
        // The 9 units are converted to pixels with DXScreenTool.ap2px against the application
        // context, which leaves a gap above the title view.
        setPadding(0, DXScreenTool.ap2px(AppUtil.getApplication(), 9f), 0, 0)
        setBackgroundColor(Color.WHITE)
        val params = LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT)
        addView(titleView, params)
    }

    private fun applyBackgroundColor(bgColor: String?, bgColorAlpha: String?) {
        setBackgroundColor(resolveBgColor(bgColor, bgColorAlpha))
    }

    /**
     * A blank or unparseable colour falls back to white, and the alpha text is read as a 0–1
     * fraction clamped into range; e.g. "#FF0000" with "0.5" gives 255*0.5=127.5, which rounds to
     * 128, so argb(128,255,0,0); an alpha of "2" clamps to 1, giving 255, and a missing alpha
     * means fully opaque.
     */
    @ColorInt
    private fun resolveBgColor(bgColor: String?, bgColorAlpha: String?): Int {
        val base = (bgColor?.takeIf { it.isNotBlank() }?.let { color ->
            runCatching { Color.parseColor(color) }.getOrNull()
        }) ?: Color.WHITE
        val alphaFactor = bgColorAlpha?.toFloatOrNull()?.coerceIn(0f, 1f) ?: 1f
        val alphaValue = (255 * alphaFactor).roundToInt().coerceIn(0, 255)
        return Color.argb(alphaValue, Color.red(base), Color.green(base), Color.blue(base))
    }

    private fun updateView() {
        // offerTitleInfo sits under the payload's own "data" object, as does offerId below; when
        // no model results, the null check reports the payload and stops before the background or
        // view is touched.
        val offerTitleModel = JSON.toJavaObject(data.getJSONObject("data")?.getJSONObject("offerTitleInfo"), OfferTitleModel::class.java)
        val offerId: String? = data.getJSONObject("data")?.getString("offerId")
        if (offerTitleModel == null) {
            val errorMap = HashMap<String, String?>()
            errorMap["componentData"] = data.getJSONObject("data")?.toString()
            PerformanceTracker.reportError(context, "banner_error", errorMap)
            return
        }
        applyBackgroundColor(offerTitleModel.bgColor, offerTitleModel.bgColorAlpha)

        if (titleView != null) {
            titleView!!.setData(offerTitleModel)
        }

        if (titleView != null) {
            titleView!!.offerId = offerId
        }

        // An empty title is still passed to the view above; it is only reported, under
        // title_empty, together with the raw payload.
        if (TextUtils.isEmpty(offerTitleModel.title)) {
            val errorMap = HashMap<String, String?>()
            errorMap["componentData"] = data.getJSONObject("data")?.toString()
            PerformanceTracker.reportError(context, "title_empty", errorMap)
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        try {
            // Force update is flagged before the null check, so it is set even when the payload is
            // absent and the view is left unchanged.
            component.setForceUpdate(true)
            if (component.data == null) {
                return
            }
            data = component.data
            updateView()
        } catch (e: Exception) {
            if (GlobalFlags.isDebuggable()) {
                throw e
            }
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    companion object {
        const val NAME: String = "detail_od_title_24v2"
    }

    init {
        initView()
    }
}
