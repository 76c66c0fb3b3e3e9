/*
 * Drives the anchor-side overlay widgets of a live room from JSON instructions. Most methods move
 * to the main thread through a one-item Observable, then find or create one widget as the first
 * child of parentView, fill it, show or hide it and report to BoBoMonitor. Two methods instead
 * call BoBoService and switch parentView's visibility from the reply. Timed widgets run a
 * one-second countdown whose last tick hides the widget and drops parentView. The three
 * CompositeDisposable fields hold these subscriptions, and destroy() disposes them all.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import com.alibaba.wireless.bobo.ui.BoboAnchorAuditStateView
import com.alibaba.wireless.bobo.ui.BoboAnchorCouponRocketView
import com.alibaba.wireless.bobo.ui.BoboAnchorExplainRemindView
import com.alibaba.wireless.bobo.ui.BoboAnchorHangUpPunishView
import com.alibaba.wireless.bobo.ui.BoboAnchorHangUpWarmView
import com.alibaba.wireless.bobo.ui.BoboAnchorSmallRocketView

import de.greenrobot.event.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

/**
 * 播位主播直播间抽象
 */
class BoBoanchorLiveRoom(val context: Context,
                         /**
                          * bobo环境
                          */
                         val env: Env,
                         private val param: JSONObject,
                         /**
                          * 监控埋点传入数据
                          */
                         val trackInfo: JSONObject?,
                         private val actionParam: HashMap<String, Any>,
                         /**
                          * 视图
                          */
                         var parentView: ViewGroup?) {
    /**
     * Holds the one-item main-thread subscriptions from every method, plus the inner subscriptions
     * made in the BoBoService callbacks. destroy() disposes it.
     */
    val mCompositeDisposable = CompositeDisposable()
    /**
     * Countdown subscriptions for both the hang-up warning and the hang-up punishment, shared
     * between them. The recover clicks clear it, the last tick of either countdown disposes it,
     * and destroy() disposes it.
     */
    val mCountCompositeDisposable = CompositeDisposable()
    /**
     * Countdown subscriptions shared by the coupon rocket and the small rocket. The last tick of
     * either timer disposes the whole container.
     */
    val mCouponCountCompositeDisposable = CompositeDisposable()


    /**
     * 1.刷新主播专场IM公告
     */
    fun refreshAnchorOfferRankBoard() {
        // apiAlias names the MBox call made below. env and actionParam are forwarded to it
        // unchanged.
        val apiAlias = param.optString("apiAlias")
        val duration = param.optString("duration")
        //埋点
        Log.d("BOBO", "mission:" + Mission.REFRESH_ANCHOR_OFFER_RANK_BOARD)

        //调用接口数据
        BoBoService.getBoboMBoxServiceWithNoCode(apiAlias, env, actionParam, object : BoBoService.CallBack {
            override fun onSuccess(data: JSONObject) {
                // The reply must hold a "data" array. An element that is not a JSONObject maps to
                // null, which RxJava 2 rejects inside map; that error ends the stream and reaches
                // a2, which prints it.
                val list = Observable.fromIterable(data.getJSONArray("data"))
                        .map { it as? JSONObject }
                        .observeOn(AndroidSchedulers.mainThread())
                // Each JSONObject element sets parentView VISIBLE, so one element is enough. For
                // example, a two-object array sets it twice, and an empty array leaves the
                // visibility as it was.
                val a1: (JSONObject?) -> Unit = { item ->
                    if (item != null) {
                        parentView?.setVisibility(View.VISIBLE)
                    }
                }
                val a2: (Throwable) -> Unit = { it.printStackTrace() }
                // Tracked in mCompositeDisposable, so destroy() stops elements not yet delivered
                // to the main thread.
                val d = list!!.subscribe(a1, a2)
                d.addCompositeDisposable(mCompositeDisposable)
            }

            // A failed call leaves parentView's visibility unchanged.
            override fun onFailure(errMsg: String) {

            }
        })
    }

    /**
     * 2.显示挂机预警
     */
    fun awayFromKeyboardWarning() {

        //获取数据
        val customConfiguration = param.getJSONObject("customConfiguration")
        // customConfiguration must be non-null, because Observable.just does not accept null and
        // would throw before anything is subscribed.
        val dynamicBizData = param.getJSONObject("dynamicBizData")

        //预处理数据
        val dt = Observable.just(customConfiguration)
                .observeOn(AndroidSchedulers.mainThread())

        // Runs on the main thread because every step below touches views.
        val a1: (JSONObject) -> Unit = { customConfiguration ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.AWAY_FROM_KEYBOARD_WARNING)
                var boboAnchorHangUpWarmView: BoboAnchorHangUpWarmView? = null
                // The whole body is skipped once parentView is null. That happens after any
                // countdown in this room has reached its last tick, or after destroy().
                if (parentView != null) {
                    // Only the first child is considered. If the first child is some other type,
                    // the local stays null and every ?. call below does nothing, so no warning
                    // appears. Only an empty parentView gets a new widget.
                    if (parentView?.childCount ?: 0 > 0) {
                        val child = parentView?.getChildAt(0)
                        if (child is BoboAnchorHangUpWarmView) {
                            boboAnchorHangUpWarmView = child
                        }

                    } else {
                        boboAnchorHangUpWarmView = BoboAnchorHangUpWarmView(context)
                        parentView?.addView(boboAnchorHangUpWarmView)
                    }

                    //设置挂机警告时长
                    var duration = dynamicBizData.optString("duration")
                    // A missing duration becomes "0". That gives a single-tick countdown that
                    // hides the widget straight away.
                    if (TextUtils.isEmpty(duration)) {
                        duration = "0"
                    }
                    val senTimeOrCountDown = dynamicBizData.getLongValue("endTime")

                    //设置标题
                    val title = customConfiguration.optString("title")
                    boboAnchorHangUpWarmView?.setBoboHangUpWarmTitle(title)

                    //设置按钮名称
                    val buttonText = customConfiguration.optString("buttonText")
                    boboAnchorHangUpWarmView?.setBoboHangUpWarmButtonText(buttonText)

                    //设置标签
                    val tip = customConfiguration.optString("tip")
                    boboAnchorHangUpWarmView?.setBoboHangUpWarmLabel(tip)

                    // The widget is shown before the countdown starts, so it stays visible if the
                    // countdown setup below throws.
                    boboAnchorHangUpWarmView?.setVisibility(View.VISIBLE)

                    //曝光监控
                    BoBoMonitor.boboViewExpose("BoboAnchorHangUpWarmView", trackInfo)

                    //点击监控
                    boboAnchorHangUpWarmView?.setOnHangUpClickListener {
                        // Clicking reports recovery, passing 1 here and 2 from the punishment
                        // widget. Only a successful reply hides the widget and clears the
                        // countdown container; clear() stops the timer but keeps the container
                        // usable. On failure the widget and its timer keep running.
                        BoBoService.getBoboMBoxService("awayFromKeyboardRecover", 1, object : BoBoService.CallBack {
                            override fun onSuccess(data: JSONObject) {
                                boboAnchorHangUpWarmView?.setVisibility(View.GONE)
                                mCountCompositeDisposable.clear()
                            }

                            override fun onFailure(errMsg: String) {

                            }
                        })
                    }
                    if (!TextUtils.isEmpty(duration)) {
                        boboAnchorHangUpWarmView?.setBoboHangUpDuration(duration)
                        val second = Ref.LongRef()
                        // parseLong throws NumberFormatException on a non-numeric duration. The
                        // catch below prints it, and the widget stays shown with no countdown.
                        second.element = java.lang.Long.parseLong(duration)

                        // interval emits 0 at once and then one value per second on its own
                        // scheduler. take(n + 1) yields 0..n, so a duration of 5 gives six ticks
                        // spread over five seconds, each delivered on the main thread.
                        val countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(second.element + 1)
                                .map { num -> num }
                                .observeOn(AndroidSchedulers.mainThread())

                        // The room itself, captured so the tick lambda can drop parentView and
                        // dispose the container.
                        val instance = this
                        // Shows the remaining seconds, clamped at 0, with an "s" suffix. For a
                        // duration of 5, ticks 0..5 show 5s, 4s, 3s, 2s, 1s, 0s. The last tick
                        // (num equal to the duration) runs the cleanup.
                        val f: (Long) -> Unit = { num ->
                            val duration1 = second.element.toInt()
                            val countDownNum = duration1 - num.toInt()
                            val temp = (if (countDownNum > 0) countDownNum else 0).toString() + "s"
                            boboAnchorHangUpWarmView?.setBoboHangUpCountdownTime(temp)

                            if (num.toInt() == duration1) {
                                boboAnchorHangUpWarmView?.setVisibility(View.GONE)
                                // From here on, every method of this room skips its view work,
                                // because each one checks parentView or calls it through ?..
                                instance.parentView = null
                                // Disposing the shared container ends this interval, and also a
                                // punishment countdown if one is running in it.
                                instance.mCountCompositeDisposable.dispose()
                                instance.mCountCompositeDisposable.clear()
                            }
                        }

                        // Kept out of mCompositeDisposable so the recover click can clear the
                        // countdown on its own.
                        countDown.subscribe(f).addCompositeDisposable(mCountCompositeDisposable)
                    }
                }

            } catch (e: Exception) {
                // Failures in the widget setup are printed here and never reach a2.
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        // Lets destroy() cancel the one-item emission if it has not yet reached the main thread.
        d.addCompositeDisposable(mCompositeDisposable)
    }

    /**
     * 2.关闭挂机警报
     */
    fun awayFromKeyboardWarnClose() {
        //作业
        val list = Observable.just(actionParam["PROCESS_PARAM"])
                .observeOn(AndroidSchedulers.mainThread())

        // actionParam must hold a non-null PROCESS_PARAM, because Observable.just rejects null.
        // The lambda parameter shadows the field, and the work inside reads only parentView.
        val a1: (actionParam: Any?) -> Unit = { actionParam ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.AWAY_FROM_KEYBOARD_WARN_CLOSE)

                // Hides the first child only when it is a hang-up warning widget. Any other first
                // child is left alone, yet the close is still reported to BoBoMonitor whenever
                // parentView has a child.
                if (parentView != null && parentView?.childCount ?: 0 > 0) {
                    val child = parentView?.getChildAt(0)
                    val boboAnchorHangUpWarmView = if (child is BoboAnchorHangUpWarmView) child else null
                    // Only hides the widget. Its countdown in mCountCompositeDisposable keeps
                    // ticking and still runs its last-tick cleanup, and the widget stays attached
                    // for a later warning to reuse.
                    boboAnchorHangUpWarmView?.setVisibility(View.GONE)

                    //关闭监控
                    BoBoMonitor.boboUIClose("BoboAnchorHangUpWarmView_Close", trackInfo)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = list.subscribe(a1, a2)

        // Tracked so destroy() can cancel the hop to the main thread.
        d.addCompositeDisposable(mCompositeDisposable)
    }

    /**
     * 3 挂机惩罚中
     */
    fun awayFromKeyboardPunishing() {
        //获取数据
        val customConfiguration = param.getJSONObject("customConfiguration")
        val dynamicBizData = param.getJSONObject("dynamicBizData")

        //预处理数据
        val dt = Observable.just(customConfiguration)
                .observeOn(AndroidSchedulers.mainThread())

        // Follows the same find-or-create, countdown and recover-click flow as
        // awayFromKeyboardWarning, but for the punishment widget. It also sets the punishment
        // status flag and swaps in titleEnd on the last tick.
        val a1: (JSONObject) -> Unit = { customConfiguration ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.AWAY_FROM_KEYBOARD_PUNISHING)
                var boboAnchorHangUpPunishView: BoboAnchorHangUpPunishView? = null
                if (parentView != null) {
                    // As in the warning flow, an existing first child of another type leaves the
                    // local null and silently skips every step below.
                    if (parentView?.childCount ?: 0 > 0) {

                        val child = parentView?.getChildAt(0)
                        if (child is BoboAnchorHangUpPunishView) {
                            boboAnchorHangUpPunishView = child
                        }

                    } else {
                        boboAnchorHangUpPunishView = BoboAnchorHangUpPunishView(context)
                        parentView?.addView(boboAnchorHangUpPunishView)
                    }

                    //设置挂机警告时长
                    var duration = dynamicBizData.optString("duration")
                    if (TextUtils.isEmpty(duration)) {
                        duration = "0"
                    }
                    val senTimeOrCountDown = dynamicBizData.getLongValue("endTime")

                    //设置标题
                    val title = customConfiguration.optString("title")
                    // titleEnd is read now but applied only when the countdown reaches its last
                    // tick.
                    val titleEnd = customConfiguration.optString("titleEnd")
                    boboAnchorHangUpPunishView?.setBoboHangUpPunishTitle(title)

                    //设置按钮名称
                    val buttonText = customConfiguration.optString("buttonText")
                    boboAnchorHangUpPunishView?.setBoboHangUpPunishButtonText(buttonText)

                    //设置标签
                    val tip = customConfiguration.optString("tip")
                    boboAnchorHangUpPunishView?.setBoboHangUpPunishLabel(tip)

                    // Set to true each time this method shows the widget; nothing in this class
                    // sets it back.
                    boboAnchorHangUpPunishView?.setBoboHangUpPunishStatus(true)

                    boboAnchorHangUpPunishView?.setVisibility(View.VISIBLE)

                    //曝光监控
                    BoBoMonitor.boboViewExpose("BoboAnchorHangUpPunishView", trackInfo)

                    //点击监控
                    boboAnchorHangUpPunishView?.setOnHangUpClickListener {
                        // Passes 2 instead of the warning's 1. A successful reply hides this
                        // widget and clears the countdown container it shares with the warning.
                        BoBoService.getBoboMBoxService("awayFromKeyboardRecover", 2, object : BoBoService.CallBack {
                            override fun onSuccess(data: JSONObject) {
                                boboAnchorHangUpPunishView?.setVisibility(View.GONE)
                                mCountCompositeDisposable.clear()
                            }

                            override fun onFailure(errMsg: String) {

                            }
                        })
                    }
                    if (!TextUtils.isEmpty(duration)) {
                        boboAnchorHangUpPunishView?.setBoboHangUpDuration(duration)
                        val second = Ref.LongRef()
                        // A non-numeric duration throws here. The catch prints it, and the widget
                        // stays shown with no timer.
                        second.element = java.lang.Long.parseLong(duration)

                        val countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(second.element + 1)
                                .map { num -> num }
                                .observeOn(AndroidSchedulers.mainThread())

                        val instance = this
                        val f = f@{ num: Long ->
                            val duration1 = second.element.toInt()
                            // The subtraction runs in Long before narrowing. For a duration of 3,
                            // ticks 0..3 show 3s, 2s, 1s, 0s.
                            val countDownNum = (duration1 - num).toInt()
                            val temp = (if (countDownNum > 0) countDownNum else 0).toString() + "s"
                            boboAnchorHangUpPunishView?.setBoboHangUpCountdownTime(temp)

                            if (num.toInt() == duration1) {
                                // titleEnd is set on the same tick that hides the widget, so it
                                // stays on the widget until the next punishment call sets title
                                // again.
                                boboAnchorHangUpPunishView?.setBoboHangUpPunishTitle(titleEnd)
                                boboAnchorHangUpPunishView?.setVisibility(View.GONE)
                                instance.parentView = null
                                // Also stops a warning countdown running in the same container.
                                instance.mCountCompositeDisposable.dispose()
                                instance.mCountCompositeDisposable.clear()
                            }
                        }

                        countDown.subscribe(f).addCompositeDisposable(mCountCompositeDisposable)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(this.mCompositeDisposable)
    }

    /**
     * 4 关闭惩罚警报
     */
    fun awayFromKeyboardPunishClose() {
        // actionParam must hold a non-null PROCESS_PARAM, because Observable.just rejects null.
        val dt = Observable.just(actionParam["PROCESS_PARAM"])
                .observeOn(AndroidSchedulers.mainThread())

        val a1: (actionParam: Any?) -> Unit = { actionParam ->

            try {
                Log.d("BOBO", "mission:" + Mission.AWAY_FROM_KEYBOARD_PUNISH_CLOSE)

                // Hides the first child only when it is a punishment widget. The close is reported
                // to BoBoMonitor whenever parentView has a child, and any running countdown is
                // left to finish.
                if (parentView != null && parentView?.childCount ?: 0 > 0) {
                    val child = parentView?.getChildAt(0)
                    val boboAnchorHangUpPunishView = if (child is BoboAnchorHangUpPunishView) child else null
                    boboAnchorHangUpPunishView?.setVisibility(View.GONE)


                    //关闭监控
                    BoBoMonitor.boboUIClose("BoboAnchorHangUpPunishView_Close", trackInfo)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(mCompositeDisposable)
    }

    /**
     * 5 隐藏场次公告
     */
    fun dismissAnchorOfferRankBoard() {


        // Same precondition: PROCESS_PARAM in actionParam must be non-null.
        val dt = Observable.just(actionParam["PROCESS_PARAM"])
                .observeOn(AndroidSchedulers.mainThread())

        val a1: (actionParam: Any?) -> Unit = { actionParam ->

            try {
                Log.d("BOBO", "mission:" + Mission.DISMISS_ANCHOR_OFFER_RANK_BOARD)

                // Hides the first child only when it is an explain-remind widget. This path
                // reports boboUIAutoDismiss, not boboUIClose.
                if (parentView != null && parentView?.childCount ?: 0 > 0) {
                    val child = parentView?.getChildAt(0)
                    val boboAnchorExplainRemindView = if (child is BoboAnchorExplainRemindView) child else null
                    boboAnchorExplainRemindView?.setVisibility(View.GONE)


                    //关闭监控
                    BoBoMonitor.boboUIAutoDismiss("BoboAnchorExplainRemindView_AutoDismiss", trackInfo)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(mCompositeDisposable)
    }


    /**
     * 6
     * 流量扶持（优惠券）
     */
    fun showAnchorFlowCouponRocket() {

        val customConfiguration = param.getJSONObject("customConfiguration")
        val dynamicBizData = param.getJSONObject("dynamicBizData")


        // dynamicBizData must be non-null, because Observable.just rejects null. The lambda reads
        // tip and duration from it.
        val dt = Observable.just(dynamicBizData)
                .observeOn(AndroidSchedulers.mainThread())

        val a1: (JSONObject) -> Unit = { dynamicBizData ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.SHOW_ANCHOR_FLOW_COUPON_ROCKET)
                var boboAnchorCouponRocketView: BoboAnchorCouponRocketView? = null
                if (parentView != null) {
                    // The first-child rule again: an existing child of another type means no
                    // rocket is shown or timed.
                    if (parentView?.childCount ?: 0 > 0) {
                        val child = parentView?.getChildAt(0)
                        if (child is BoboAnchorCouponRocketView) {
                            boboAnchorCouponRocketView = child
                        }

                    } else {
                        boboAnchorCouponRocketView = BoboAnchorCouponRocketView(context)
                        parentView?.addView(boboAnchorCouponRocketView)
                    }

                    //设置优惠券时长
                    var duration = dynamicBizData.optString("duration")
                    if (TextUtils.isEmpty(duration)) {
                        duration = "0"
                    }

                    //设置优惠券标题
                    val title = dynamicBizData.optString("tip")
                    // An empty tip keeps whatever remind text a reused widget already has.
                    if (!TextUtils.isEmpty(title) && boboAnchorCouponRocketView != null) {
                        boboAnchorCouponRocketView.setBoboRemind(title)
                    }

                    // 视图隐藏时从左侧滑入
                    val show = boboAnchorCouponRocketView?.getVisibility() == View.GONE
                    // show is true only for a non-null widget that is currently GONE, so width!!
                    // below cannot throw. A widget that is already visible is updated in place
                    // without sliding.
                    if (show) {
                        // The width from the last measure pass. A widget that has never been
                        // measured reports 0, so its slide starts at its final position.
                        val width = boboAnchorCouponRocketView?.getMeasuredWidth()?.toFloat()
                        //图片消失不见的距离
                        //start 0
                        //end 目的距离
                        val translateAnimation = TranslateAnimation(0f - width!!, 0f, 0f, 0f)
                        //设置动画时长
                        translateAnimation.setDuration(200)
                        //设置动画加速器 先加速在减速
                        translateAnimation.setInterpolator(AccelerateDecelerateInterpolator())

                        // Nothing runs on start, end or repeat. Visibility is set right after
                        // startAnimation, not when the animation ends.
                        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                        //开启动画
                        boboAnchorCouponRocketView?.startAnimation(translateAnimation)
                    }


                    // Runs on every call, whether or not the widget slid in.
                    boboAnchorCouponRocketView?.setVisibility(View.VISIBLE)

                    //曝光监控
                    BoBoMonitor.boboViewExpose("BoboAnchorCouponRocketView", trackInfo)
                    if (!TextUtils.isEmpty(duration)) {

                        val second = Ref.LongRef()
                        // A non-numeric duration throws here and is caught below, leaving the
                        // rocket shown with no timer.
                        second.element = java.lang.Long.parseLong(duration)

                        val countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(second.element + 1)
                                .map { num -> num }
                                .observeOn(AndroidSchedulers.mainThread())

                        val instance = this
                        // This widget gets no countdown text; only the last tick acts. A duration
                        // of 4 ticks 0..4, and at 4 the rocket is hidden, parentView is dropped
                        // and the container is disposed.
                        val f: (Long) -> Unit = f@{ num: Long ->
                            val duration1 = second.element.toInt()
                            val countDownNum = duration1 - num.toInt()
                            val temp = (if (countDownNum > 0) countDownNum else 0).toString() + "s"

                            if (num.toInt() == duration1) {
                                boboAnchorCouponRocketView?.setVisibility(View.GONE)
                                instance.parentView = null
                                // The container is shared, so this also stops a small rocket timer
                                // that is running.
                                instance.mCouponCountCompositeDisposable.dispose()
                                instance.mCouponCountCompositeDisposable.clear()
                            }
                        }

                        countDown.subscribe(f).addCompositeDisposable(mCouponCountCompositeDisposable)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(mCompositeDisposable)


    }

    /**
     * 7
     * 小喇叭 没做关闭的操作
     */
    fun showAnchorFlowSmallRocket() {
        val customConfiguration = param.getJSONObject("customConfiguration")
        val dynamicBizData = param.getJSONObject("dynamicBizData")


        val dt = Observable.just(dynamicBizData)
                .observeOn(AndroidSchedulers.mainThread())

        // Same flow as the coupon rocket, with the small rocket widget. It logs the coupon rocket
        // mission constant and slides in from the right.
        val a1: (JSONObject) -> Unit = { dynamicBizData ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.SHOW_ANCHOR_FLOW_COUPON_ROCKET)
                var boboAnchorSmallRocketView: BoboAnchorSmallRocketView? = null
                if (parentView != null) {
                    // Only an empty parentView gets a new small rocket. A first child of another
                    // type makes the steps below no-ops.
                    if (parentView?.childCount ?: 0 > 0) {
                        val child = parentView?.getChildAt(0)
                        if (child is BoboAnchorSmallRocketView) {
                            boboAnchorSmallRocketView = child
                        }

                    } else {
                        boboAnchorSmallRocketView = BoboAnchorSmallRocketView(context)
                        parentView?.addView(boboAnchorSmallRocketView)
                    }

                    //设置优惠券时长
                    var duration = dynamicBizData.optString("duration")
                    if (TextUtils.isEmpty(duration)) {
                        duration = "0"
                    }

                    //设置文字
                    val title = dynamicBizData.optString("tip")
                    // An empty tip leaves the current remind text on a reused widget.
                    if (!TextUtils.isEmpty(title) && boboAnchorSmallRocketView != null) {
                        boboAnchorSmallRocketView.setBoboRemind(title)
                    }

                    // 视图隐藏时从右侧滑入
                    val show = boboAnchorSmallRocketView?.getVisibility() == View.GONE
                    if (show) {
                        val width = boboAnchorSmallRocketView?.getMeasuredWidth()
                        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

                        //图片消失不见的距离
                        //start 0
                        //end 目的距离
                        val startX = 1000f
                        // Starts a fixed 1000 pixels right of the final position, whatever the
                        // screen or widget width. It uses the same 200 ms duration and
                        // interpolator as the coupon rocket.
                        val translateAnimation = TranslateAnimation(startX, 0f, 0f, 0f)
                        //设置动画时长
                        translateAnimation.setDuration(200)
                        //设置动画加速器 先加速在减速
                        translateAnimation.setInterpolator(AccelerateDecelerateInterpolator())

                        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                        //开启动画
                        boboAnchorSmallRocketView?.startAnimation(translateAnimation)
                    }


                    // Shown on every call, after any slide has started.
                    boboAnchorSmallRocketView?.setVisibility(View.VISIBLE)

                    //曝光监控
                    BoBoMonitor.boboViewExpose("BoboAnchorSmallRocketView", trackInfo)
                    if (!TextUtils.isEmpty(duration)) {
                        val second = Ref.LongRef()
                        second.element = java.lang.Long.parseLong(duration)
                        val countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(second.element + 1)
                                .map { num -> num }
                                .observeOn(AndroidSchedulers.mainThread())
                        val instance = this
                        // Like the coupon rocket, only the last tick acts. A duration of 10 hides
                        // the widget on tick 10, about ten seconds after the first tick.
                        val f: (Long) -> Unit = { num ->
                            val duration1 = second.element.toInt()
                            val countDownNum = duration1 - num.toInt()
                            val temp = (if (countDownNum > 0) countDownNum else 0).toString() + "s"

                            if (num.toInt() == duration1) {
                                boboAnchorSmallRocketView?.setVisibility(View.GONE)
                                instance.parentView = null
                                // Disposing the shared container also ends a coupon rocket timer.
                                instance.mCouponCountCompositeDisposable.dispose()
                                instance.mCouponCountCompositeDisposable.clear()
                            }
                        }

                        countDown.subscribe(f).addCompositeDisposable(mCouponCountCompositeDisposable)
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(mCompositeDisposable)
    }

    /**
     * 8
     * 审核状态提示
     */
    fun showAnchorAuditState() {

        // dynamicBizData must be non-null, because Observable.just rejects null.
        val dt = Observable.just(param.getJSONObject("dynamicBizData"))
                .observeOn(AndroidSchedulers.mainThread())

        val a1: (JSONObject) -> Unit = { dynamicBizData ->

            try {
                //埋点
                Log.d("BOBO", "mission:" + Mission.SHOW_ANCHOR_AUDIT_STATE)
                var boboAnchorAuditStateView: BoboAnchorAuditStateView? = null
                if (parentView != null) {
                    // A first child of another type leaves the local null, so setTip is skipped.
                    // The event below is still posted.
                    if (parentView?.childCount ?: 0 > 0) {
                        val child = parentView?.getChildAt(0)
                        if (child is BoboAnchorAuditStateView) {
                            boboAnchorAuditStateView = child
                        }

                    } else {
                        boboAnchorAuditStateView = BoboAnchorAuditStateView(context)
                        parentView?.addView(boboAnchorAuditStateView)
                    }

                    //设置提示文案
                    val tips = dynamicBizData.optString("tips")

                    val status = dynamicBizData.optString("status")

                    // An empty tips skips setTip entirely, so status on its own changes nothing.
                    // Whenever parentView is non-null, the hide-status event is then posted on the
                    // default EventBus. This method never changes the widget's visibility.
                    if (!TextUtils.isEmpty(tips) && boboAnchorAuditStateView != null) {
                        boboAnchorAuditStateView.setTip(tips, status)

                    }

                    //发送隐藏状态视图事件
                    EventBus.getDefault().post(BoBoEvent(Event.EVENT_HIDE_STATUS_VIEW, null))
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val a2: (Throwable) -> Unit = { it.printStackTrace() }
        val d = dt.subscribe(a1, a2)

        d.addCompositeDisposable(mCompositeDisposable)
    }

    /**
     * 9
     * 官方引导公告
     */
    fun getOfferExplainPoint() {

        // Same endpoint selection as refreshAnchorOfferRankBoard: apiAlias picks the call, and env
        // and actionParam are forwarded.
        val apiAlias = param.optString("apiAlias")
        val duration = param.optString("duration")
        Log.d("BOBO", "mission:" + Mission.GET_OFFER_EXPLAIN_POINT)

        BoBoService.getBoboMBoxServiceWithNoCode(apiAlias, env, actionParam, object : BoBoService.CallBack {
            override fun onSuccess(data: JSONObject) {
                // A reply without a "result" key makes parentView INVISIBLE, which keeps its
                // layout space, unlike GONE.
                if (!data.containsKey("result")) {
                    parentView?.setVisibility(View.INVISIBLE)
                    return
                }
                // Any value under "result", even an empty array, makes parentView visible. The
                // content is not inspected.
                val list = Observable.just(data.getJSONArray("result"))
                        .observeOn(AndroidSchedulers.mainThread())

                val a1: (Any?) -> Unit = { _ ->
                    parentView?.setVisibility(View.VISIBLE)
                }
                val a2: (Throwable) -> Unit = { it.printStackTrace() }
                val d = list.subscribe(a1, a2)
                d.addCompositeDisposable(mCompositeDisposable)
            }

            // A failed call hides parentView the same way as a reply with no result.
            override fun onFailure(errMsg: String) {
                parentView?.setVisibility(View.INVISIBLE)
            }
        })
    }

    /**
     * destroy interaction
     */
    fun destroy() {
        Log.d("BOBO", "mission:destroy")
        // Done first so that BoBoService callbacks arriving later touch no view. Those callbacks
        // are not held by any disposable and reach parentView only through ?..
        this.parentView = null
        // All countdown sources stop here.
        mCompositeDisposable.dispose()
        // dispose() rather than clear() leaves the containers disposed for good, unlike the
        // clear() used by the recover clicks.
        mCountCompositeDisposable.dispose()
        mCouponCountCompositeDisposable.dispose()
    }

}
