/*
 * Shows two audience-side overlays of a live room inside a parent view supplied by the caller: a
 * reminder card for a preferred offer and a highlighted anchor reply. getPreferExplainOffer
 * fetches offers through BoBoService, posts EventBus events for each offer and, when an offer asks
 * for it, slides in the reminder card. highlightAnchorReply shows text taken straight from param.
 * Both methods reuse child 0 of parentView when it has the matching type, or create a view when
 * the parent is empty, and may schedule an auto-hide timer. Every subscription is passed to
 * mCompositeDisposable, which destroy disposes after dropping parentView, so destroy should be
 * called last.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.api.BoBoService
import com.alibaba.wireless.bobo.config.BoBoEvent
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.bobo.config.Event
import com.alibaba.wireless.bobo.config.Mission
import com.alibaba.wireless.bobo.core.addCompositeDisposable
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAudienceExplainRemindView
import com.alibaba.wireless.bobo.ui.BoboAudienceHighLightReplyView
import com.alibaba.wireless.util.DisplayUtil

import de.greenrobot.event.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * param supplies apiAlias, duration and showText. actionParam is forwarded unchanged to the
 * service call. The constructor trackInfo is used only by highlightAnchorReply. parentView is a
 * var so destroy can release it.
 */
class BoBoaudienceLiveRoom(private val context: Context, private val env: Env, private val param: JSONObject, //原始参数
                   private val trackInfo: JSONObject?,
                   private val actionParam: HashMap<String, Any>,
                   private var parentView: ViewGroup?) {


    /**
     * Holds every stream and timer subscription from both methods. A disposed CompositeDisposable
     * cannot be reset, so after destroy this instance starts no lasting work.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    // 进来之后调用，获取到属于偏好的主推商品
    fun getPreferExplainOffer() {
        val apiAlias = param.optString("apiAlias")
        val duration = param.optString("duration")// 自动消失时长

        Log.d("BOBO", "mission:${Mission.GET_PREFER_EXPLAIN_OFFER}")
        // A failed request reaches onFailure, which does nothing, so no event is posted and no
        // view changes.
        BoBoService.getBoboMBoxServiceWithNoCode(apiAlias, env, actionParam, object : BoBoService.CallBack {
            override fun onSuccess(data: JSONObject) {
                val response = data.getJSONArray("data")
                // Each element of the "data" array is handled as one offer, in array order. Items
                // are switched to the main thread before any view work.
                val disposable = Observable.fromIterable(response)
                    .map {
                        it as? JSONObject
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        var selectionInfo: JSONObject? = it?.getJSONObject("selection")
                        var showExplainOffer = it?.getBoolean("showExplainOffer") ?: false
                        // This per-item trackInfo shadows the constructor one, so every exposure,
                        // click and dismiss report in this handler uses the item's own tracking
                        // data.
                        val trackInfo = it?.getJSONObject("trackInfo")

                        if (selectionInfo != null) {
                            BoBoMonitor.boboViewExpose("BoboAudienceExplainTimeShifting", trackInfo)
                            // A non-null selectionInfo implies the item is non-null. Time-shifting
                            // items skip the explain event and the card entirely.
                            EventBus.getDefault().post(BoBoEvent(Event.EVENT_SWITCH_TIME_SHIFTING, it!!))

                            return@subscribe
                        }


                        if (it != null) {
                            // Posted for every non-null item without a selection, whether or not
                            // showExplainOffer is set.
                            EventBus.getDefault().post(BoBoEvent(Event.EVENT_SHOW_OFFER_EXPLAIN, it))
                        }

                        val minPrice = it.optString("minPrice")
                        val offerIndex = it.optString("offerIndex")
                        val image = it.optString("image")
                        val offerId = it.optString("offerId")
                        val offerUrl = it.optString("offerUrl")
                        val explainOfferText = it.optString("explainOfferText")

                        var mBoboAudienceExplainRemindView: BoboAudienceExplainRemindView? = null

                        if (showExplainOffer) {
                            if (parentView == null) {
                                return@subscribe
                            }
                            // If child 0 has some other type, the view variable stays null. All
                            // view calls below then do nothing, yet the exposure,
                            // EVENT_SHOW_OFFER_HINT and any dismiss report still fire.
                            if ((parentView?.childCount ?: 0) > 0) {
                                val firstChildView = parentView?.getChildAt(0)
                                // 已有子view时复用首个同类型的view，没有子view时新建一个
                                mBoboAudienceExplainRemindView =
                                    if (firstChildView is BoboAudienceExplainRemindView) {
                                        firstChildView
                                    } else {
                                        null
                                    }
                            } else {
                                // A view is created only when the parent is empty, so later items
                                // and later calls find it at index 0 and reuse it.
                                mBoboAudienceExplainRemindView = BoboAudienceExplainRemindView(context)
                                parentView?.addView(mBoboAudienceExplainRemindView)
                            }

                            if (explainOfferText.isNullOrEmpty()) {
                                // With no explainOfferText, an offerIndex of "3" yields the label
                                // "3 号商品".
                                mBoboAudienceExplainRemindView?.setBoboNum("${offerIndex} 号商品")
                            } else {
                                mBoboAudienceExplainRemindView?.setBoboNum(explainOfferText)
                            }
                            mBoboAudienceExplainRemindView?.setBoboPrice(minPrice)
                            mBoboAudienceExplainRemindView?.setBoboOffer(image)
                            val extra = hashMapOf<String, String>("offerId" to offerId)

                            mBoboAudienceExplainRemindView?.setBoboExplainClick {
                                BoBoMonitor.boboUIClick("BoboAudienceExplainRemindView_Ask", trackInfo, extra)
                                Log.d("BOBO", "setBoboExplainClick")
                                // Posts the whole item captured when the listener was set, not the
                                // latest offer shown.
                                EventBus.getDefault().post(BoBoEvent(Event.EVENT_ASK_OFFER_EXPLAIN, it))
                            }


                            val startOffset = DisplayUtil.dipToPixel(70f).toFloat()
                            // Slides the card in horizontally from 70dp (converted to pixels)
                            // right of its final place to 0 over 200 ms.
                            val animation = TranslateAnimation(startOffset, 0f, 0f, 0f)
                            animation.setDuration(200)
                            animation.interpolator = AccelerateDecelerateInterpolator()
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {}
                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                            mBoboAudienceExplainRemindView?.startAnimation(animation)
                            // The view is made visible as the animation starts, so it is never
                            // shown at rest before sliding.
                            mBoboAudienceExplainRemindView?.visibility = View.VISIBLE

                            BoBoMonitor.boboViewExpose("BoboAudienceExplainRemindView", trackInfo)
                            EventBus.getDefault().post(BoBoEvent(Event.EVENT_SHOW_OFFER_HINT, it))

                            if (duration.isNotEmpty()) {
                                // 自动消失
                                // The reminder view is reused by later offers and later rooms,
                                // so a hide still pending from an earlier offer is cancelled.
                                (mBoboAudienceExplainRemindView?.tag as? Disposable)?.dispose()
                                // A duration of "5" hides the card 5 seconds later on the main
                                // thread. A non-numeric duration throws inside this handler, which
                                // routes to the error consumer and stops the remaining items.
                                val disposable = Observable.timer(duration.toLong(), TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ _ ->
                                        mBoboAudienceExplainRemindView?.visibility = View.GONE
                                        BoBoMonitor.boboUIAutoDismiss("BoboAudienceExplainRemindView_AutoDismiss", trackInfo, extra)
                                    })
                                disposable.addCompositeDisposable(mCompositeDisposable)
                                // The tag keeps the pending hide so the next offer shown in this
                                // reused view can cancel it first.
                                mBoboAudienceExplainRemindView?.tag = disposable


                            }


                        }

                    }, {
                        // Errors are only printed. After an error the stream ends, so any later
                        // offers in the array are not shown.
                        it.printStackTrace()
                    })
                // Registered so that destroy also cancels offers still waiting for the main
                // thread.
                disposable.addCompositeDisposable(mCompositeDisposable)


            }

            override fun onFailure(errMsg: String) {
            }

        })

    }

    // 高亮主播回复
    fun highlightAnchorReply() {
        // Wrapping param in just and observeOn moves the UI work onto the main thread, whatever
        // thread calls this method.
        val disposable = Observable.just(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("BOBO", "mission:${Mission.HIGHLIGHT_ANCHOR_REPLY}")

                val showText = it.optString("showText")
                val duration = it.optString("duration")

                var mBoboAudienceHighLightReplyView: BoboAudienceHighLightReplyView? = null

                // With no parent (for example after destroy), nothing is shown and no exposure is
                // reported.
                if (parentView != null) {
                    if ((parentView?.childCount ?: 0) > 0) {
                        val firstChildView = parentView?.getChildAt(0)
                        // 已有子view时复用首个同类型的view，没有子view时新建一个
                        mBoboAudienceHighLightReplyView =
                            if (firstChildView is BoboAudienceHighLightReplyView) {
                                firstChildView
                            } else {
                                null
                            }
                    } else {
                        mBoboAudienceHighLightReplyView = BoboAudienceHighLightReplyView(context)
                        parentView?.addView(mBoboAudienceHighLightReplyView)
                    }
                    mBoboAudienceHighLightReplyView?.setBoboReply(showText)

                    // A view that has never been laid out has height 0. Measuring it unconstrained
                    // gives the slide a real distance.
                    if (mBoboAudienceHighLightReplyView?.measuredHeight == 0) {
                        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        mBoboAudienceHighLightReplyView?.measure(unspecified, unspecified)
                    }
                    val width = mBoboAudienceHighLightReplyView?.measuredHeight?.toFloat() ?: 0f
                    // Despite the name, width holds the height. A 120px-tall view starts 120px
                    // below its place and slides up to 0.
                    val animation = TranslateAnimation(0f, 0f, width, 0f)
                    animation.setDuration(200)
                    animation.interpolator = AccelerateDecelerateInterpolator()
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {}
                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    mBoboAudienceHighLightReplyView?.startAnimation(animation)
                    mBoboAudienceHighLightReplyView?.visibility = View.VISIBLE

                    BoBoMonitor.boboViewExpose("BoboAudienceHighLightReplyView", trackInfo)
                    // 自动消失
                    if (!duration.isNullOrEmpty()) {

                        // Unlike the reminder card, this timer is not stored in the view's tag, so
                        // an earlier timer is not cancelled here.
                        val disposable = Observable.timer(duration.toLong(), TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ _ ->
                                mBoboAudienceHighLightReplyView?.visibility = View.GONE
                                BoBoMonitor.boboUIAutoDismiss("mBoboAudienceHighLightReplyView", trackInfo)
                            })
                        disposable.addCompositeDisposable(mCompositeDisposable)

                    }
                }


            }, {
                it.printStackTrace()

            })
        // The outer subscription joins the same container, so destroy cancels it too.
        disposable.addCompositeDisposable(mCompositeDisposable)

    }


    public fun destroy() {
        Log.d("BOBO", "mission:destroy")
        // Cleared first, so a handler that runs after destroy finds no parent and adds no view.
        parentView = null
        // Cancels pending main-thread handlers and auto-hide timers. A view that is currently
        // shown stays as it is.
        mCompositeDisposable.dispose()

    }

}
