/*
 * Hosts a Weex2 render as a detail page card. bindData stores the data, pulls offerId and
 * trackInfo, updates tracking, then renders the URL the first time or dispatches a
 * detailDataRefresh event once rendering has happened. Visibility hints and onResume or onPause
 * start or stop the MUS instance through musInstanceResumed, so repeated calls act once per state
 * change. The scroll-away onDestroy keeps the component alive; teardown runs in realDestroy when
 * the hosting LifecycleOwner reaches ON_DESTROY. Every event to the Weex page is sent through
 * dispatchEvent with type 2 and the name "newdetailcallback".
 */
package com.alibaba.wireless.newdetail.component

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.components.Weex2RecycleCardComponent
import com.alibaba.wireless.flipper.components.Weex2RenderStateListener
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.utils.FastJsonUtil
import com.alibaba.wireless.newdetail.NewDetailActivity
import com.alibaba.wireless.newdetail.config.NewDetailSpacexConfig
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import com.alibaba.wireless.newdetail.track.NDOfferExposer
import com.alibaba.wireless.newdetail.track.NDPageTrackHelper
import app.weex2.Weex2RecycleComponent

import kotlin.LazyThreadSafetyMode

/**
 * 详情页定制的weex2 Component
 */

class NDWeex2RecycleComponent(val context: Context) : Weex2RecycleCardComponent(context), LifecycleObserver {
    private var musInstanceResumed = false // 记录MUSInstance状态,防止多次调用onResume,onPause
    private var mData: FlipperComponentData? = null
    /**
     * Stays empty when the key path is missing or not a String; used as the key for exposure
     * checks and next-page APM.
     */
    private var mOfferId = ""
    private var mTrackInfo: JSONObject? = null

    /**
     * Null unless context is an Activity, so every tracking call uses ?. and becomes a no-op;
     * hitPreload is copied once, on first access.
     */
    private val mPageTrackHelper: NDPageTrackHelper? by lazy(LazyThreadSafetyMode.NONE) {
        val helper = if (context is Activity) NDPageTrackHelper(
                context,
                "newDetail_recomment"
        ) else null
        if (context is NewDetailActivity) {
            helper?.hitPreload = context.hitPrefetch
        }
        return@lazy helper
    }

    /**
     * Render mode is "image" only on API 29+ with the config switch on, otherwise "texture";
     * wx_opaque is "1" only for a NewDetailActivity that reports an opaque card.
     */
    override val mUiComponent: Weex2RecycleComponent by lazy(LazyThreadSafetyMode.NONE) {
        Weex2RecycleComponent(context, mapOf(
            "height" to NonFullScreenHandler.getNonFullScreenHeight(context).toString(),
            "wxRenderMode" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && NewDetailSpacexConfig.useImageViewRenderMode()) "image" else "texture",
            "wx_opaque" to if (context is NewDetailActivity && context.isCardOpaque()) "1" else "0")
        )
    }

    private val mNonFullScreenHandler = NonFullScreenHandler()

    /**
     * Removing before adding leaves this observer registered exactly once even if onCreate runs
     * again.
     */
    override fun onCreate() {
        if (this.context is LifecycleOwner) {
            val activity = this.context as LifecycleOwner
            activity.lifecycle.removeObserver(this)
            activity.lifecycle.addObserver(this)
        }
    }

    override fun createView(): View {
        super.createView()
        // mHostView is read only after super.createView has run.
        mNonFullScreenHandler.onCreate(this@NDWeex2RecycleComponent, mUiComponent)
        return this.mHostView as View
    }

    override fun onDestroy() {
        // do nothing，页面滚走时不销毁缓存component
    }

    override fun bindData(data: FlipperComponentData) {
        this.mData = data
        setOfferId(data)
        setTrackInfo(data)
        mPageTrackHelper?.updateTrackData(mOfferId, mTrackInfo, data.index)
        // Index 0 is the first page, so its page enter fires at bind time; other cards record
        // entry from onResume.
        if (data.index == 0) {
            mPageTrackHelper?.pageEnter()
        }

        if (!TextUtils.isEmpty(data.renderUrl)) {
            // isNonFullScreen is written into componentData before render or refresh, so the Weex
            // page sees it either way; the Activity cast throws if context is not an Activity.
            mUiComponent.setRenderListener(Weex2RenderStateListener(data))
            (data.componentData as MutableMap<String, Any?>)["isNonFullScreen"] =
                    NonFullScreenHandler.isNonFullScreen(
                            context as Activity,
                            this.mData?.index ?: -1
                    )

            if (mUiComponent.isRenderCalled()) { // 已经渲染过，再bindData就发事件通知detailDataRefresh
                mUiComponent.dispatchEvent(2, "newdetailcallback",
                    FastJsonUtil.jsonOf("detailDataRefresh" to data.componentData)
                )
            } else {
                mUiComponent.renderByUrl(data.renderUrl, data.componentData, null)
            }
        }
        // Runs on every bind, including binds with an empty renderUrl that render nothing.
        mNonFullScreenHandler.onBindIndex(data.index)
    }

    private fun setOfferId(data: FlipperComponentData) {
        // The path reads offerId from the first element of the offerItem array.
        val offerId = FastJsonUtil.getValueByKeyPath(data.componentData, "offerItem.0.offerId")
        mOfferId = if (offerId is String) offerId else ""
    }

    private fun setTrackInfo(data: FlipperComponentData) {
        // Null when componentData has no trackInfo object.
        mTrackInfo = data.componentData.getJSONObject("trackInfo")
    }

    override fun onVisibleHint(isVisible: Boolean) {
        super.onVisibleHint(isVisible)
        if (isVisible) {
            resumeMUSInstance()
        } else {
            pauseMUSInstance()
        }
    }

    override fun onResume() {
        super.onResume()
        if (context is NewDetailActivity) {
            // The activity keeps a reference to the most recently resumed card.
            context.curNDWX2Component = this@NDWeex2RecycleComponent
        }
        resumeMUSInstance()
        notifyEnter()
        mPageTrackHelper?.pageEnter()
    }

    override fun onPause() {
        super.onPause()
        // The leave event is dispatched before the MUS instance is paused, the reverse of
        // onResume's order.
        notifyLeave()
        mPageTrackHelper?.pageLeave()
        pauseMUSInstance()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun realDestroy() {
        // Destroys the Weex component, then stops listening to the lifecycle, then releases the
        // handler.
        mUiComponent.destroy()
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(this)
        }
        mNonFullScreenHandler.onDestroy()
    }

    /**
     * 通知weex进入页面
     */
    fun notifyEnter() {
        // isFirstPage is false when no data has been bound yet; offerExposed is looked up by the
        // current mOfferId.
        val json = FastJsonUtil.jsonOf(
                "exposureStatus" to FastJsonUtil.jsonOf(
                        "show" to true,
                        "offerExposed" to NDOfferExposer.hasExposed(mOfferId),
                        "isFirstPage" to (mData?.index == 0)
                )
        )
        mUiComponent.dispatchEvent(
                2, "newdetailcallback",
                json
        )
    }

    /**
     * 通知weex离开页面
     */
    fun notifyLeave() {
        val json = FastJsonUtil.jsonOf(
                "exposureStatus" to FastJsonUtil.jsonOf(
                        "show" to false
                )
        )
        mUiComponent.dispatchEvent(
                2, "newdetailcallback",
                json
        )
    }

    /**
     * 通知weex 缓存的feed数据
     */
    fun fireFeedCacheData(feedCacheData: JSONObject) {
        mUiComponent.dispatchEvent(
                2, "newdetailcallback",
                FastJsonUtil.jsonOf("feedCacheCallback" to feedCacheData)
        )
    }

    /**
     * Index 0 records a first-page start, a positive index a next-page start keyed by offer id,
     * and a negative index such as -1 records nothing.
     */
    private fun recordPageRenderStart(data: FlipperComponentData?) {
        if (data != null) {
            if (data.index == 0) {
                NDApmMonitor.onFirstPageRenderStart()
            } else if (data.index > 0) {
                NDApmMonitor.onNextPageRenderStart(mOfferId)
            }
        }
    }

    private fun resumeMUSInstance() {
        if (!musInstanceResumed) {
            // Render start is recorded only on the change to resumed, so repeated visible hints do
            // not record it again.
            recordPageRenderStart(mData)
            // The ?. skips the resume when the component has no MUS instance yet.
            mUiComponent.getMUSInstance()?.onActivityResume()
            musInstanceResumed = true
        }
    }

    private fun pauseMUSInstance() {
        if (musInstanceResumed) {
            mUiComponent.getMUSInstance()?.onActivityPause()
            musInstanceResumed = false
        }
    }

    fun getHostView(): FrameLayout {
        // Casts mHostView, so it throws ClassCastException if the host view is not a FrameLayout.
        return this.mHostView as FrameLayout
    }
}
