/*
 * Hosts a live-video page whose view and playback come from a LiveVideoPageController, and adds
 * close and "more" buttons plus one-time Lottie guide animations on top. onCreateView builds the
 * controller, takes its view and looks up the buttons and guide views. onActivityCreated plays the
 * up-down guide at once and schedules the left-slide guide for 5000 ms later. Each guide's
 * shared-prefs flag is written only when its animation ends. onDestroyView cancels the pending
 * guide task and then destroys the controller.
 */
package com.alibaba.wireless.live.business.player.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.wireless.R
import com.alibaba.wireless.live.business.player.core.LiveVideoPageController
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.util.KeyboardUtils
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.share.SharedPrefsUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.core.MediaController

class LiveVideoFragment : Fragment(), View.OnClickListener {

    companion object{
        const val TAG = "LiveVideoFragment"
        const val LEFT_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/zuohua.json"
        const val UP_DOWN_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/shangxiahua.json"
    }


    /**
     * Declared as MediaController but always built as LiveVideoPageController, so setMute and
     * isHalfScreenFullScreen downcast at run time; it stays null until onCreateView runs.
     */
    private var mLiveVideoController:MediaController<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>? = null

    private var mRootView: View? = null

    /**
     * Its visibility also acts as a "guide is showing" flag: renderLeftToPersonalGuide skips its
     * guide while this is VISIBLE.
     */
    var mGuideContainer: RelativeLayout? = null

    private var mLottieGuideView: LottieAnimationView? = null

    /**
     * Kept so onDestroyView can remove the delayed left-guide callback before it runs.
     */
    private var mLeftGuideTask: Runnable? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The controller's onCreate must run before its view is read, because the fragment's whole
        // layout comes from that view.
        mLiveVideoController = LiveVideoPageController(this) as MediaController<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>
        (mLiveVideoController as LiveVideoPageController).onCreate()
        mRootView = (mLiveVideoController as LiveVideoPageController).view
        mRootView?.findViewById<View>(R.id.live_close_btn)?.setOnClickListener(this)

        mRootView?.findViewById<View>(R.id.live_more_btn)?.setOnClickListener(this)

        mGuideContainer = mRootView?.findViewById<View>(R.id.live_guide_container) as? RelativeLayout
        val guideView = mRootView?.findViewById<View>(R.id.live_lottie_animation)
        // If no LottieAnimationView is found, showGuide does nothing and no flag is saved, so the
        // guides are tried again next time.
        mLottieGuideView = if (guideView is LottieAnimationView) {
            guideView
        } else {
            null
        }

        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The up-down guide starts first, so if it is still playing 5 s later, the left guide sees
        // the visible container and is skipped.
        showGuideUpDownSlide()
        showGuidePersonalSlide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLeftGuideTask?.let { Handler_.getInstance().removeCallbacks(it) }
        mLeftGuideTask = null
        // The controller is destroyed only after the pending guide task has been removed.
        mLiveVideoController?.onDestroy()
    }


    private fun close() {
        val properties = HashMap<String, String>(1)

        DataTrack.getInstance().customEvent("" ,"amug_back", properties)
        val activity = activity
        activity?.finish()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.live_close_btn) {
            // A back URL is followed only when both extras are non-empty and shouldSpecBack is
            // exactly "1". For example, shouldSpecBack="1" with backUrl set navigates and then
            // finishes, while shouldSpecBack="0" just finishes.
            val activity: Activity = activity!!
            activity?.let {
                val shouldSpecBack = it.intent.getStringExtra("shouldSpecBack")
                val backUrl = it.intent.getStringExtra("backUrl")
                if (!TextUtils.isEmpty(shouldSpecBack) && !TextUtils.isEmpty(backUrl)) {
                    if ("1" ==  shouldSpecBack) {
                        Navn.from(activity).to(Uri.parse(backUrl))
                    }
                }
                KeyboardUtils.hideKeyboard(it)
            }
            close()
        } else if (v.id == R.id.live_more_btn) {
            // The "more" button only posts an InteractiveEvent with code 5038 and a null payload.
            // Whoever listens on the event center does the rest.
            LiveEventCenter.getDefault().post(InteractiveEvent(5038, null))
        }
    }


    private fun showGuideUpDownSlide() {
        // The flag is set only when the animation ends, so a guide cut off mid-play is shown again
        // later.
        if (SharedPrefsUtil.getBoolean(context, "tab2_live_guide_up_down")) {
            return
        }
        val layoutParams = mLottieGuideView?.layoutParams
        var suitableParams: RelativeLayout.LayoutParams? = null
        if (layoutParams is RelativeLayout.LayoutParams) {
            suitableParams = layoutParams
        }

        // The up-down guide is 150×250 dp, centred in the container.
        suitableParams?.height = DisplayUtil.dipToPixel(250f)
        suitableParams?.width = DisplayUtil.dipToPixel(150f)
        suitableParams?.addRule(RelativeLayout.CENTER_IN_PARENT)
        mLottieGuideView?.layoutParams = suitableParams
        showGuide("tab2_live_guide_up_down", UP_DOWN_SLIDE)

    }

    private fun showGuidePersonalSlide() {
        if (SharedPrefsUtil.getBoolean(context, "tab2_live_guide_left")) {
            return
        }

        // The delayed task is removed when this fragment's view is destroyed; otherwise it is
        // skipped only when the activity is gone or finishing.
        val task = Runnable {
            val activity = activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return@Runnable
            }
            renderLeftToPersonalGuide()
        }
        mLeftGuideTask = task
        // The left guide is shown after a 5000 ms delay on the shared handler.
        Handler_.getInstance().postDelayed(task, 5000)
    }

    private fun renderLeftToPersonalGuide() {
        // When skipped here no flag is saved, so this guide is attempted again next time.
        if (mGuideContainer?.visibility == View.VISIBLE) {
            return
        }
        val layoutParams = mLottieGuideView?.layoutParams

        var suitableParams: RelativeLayout.LayoutParams? = null

        if (layoutParams is RelativeLayout.LayoutParams) {
            suitableParams = layoutParams
        }

        suitableParams?.height = DisplayUtil.dipToPixel(150f)
        suitableParams?.width = DisplayUtil.dipToPixel(150f)
        // The left guide is 150×150 dp, aligned to the right edge and centred vertically.
        suitableParams?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        suitableParams?.addRule(RelativeLayout.CENTER_VERTICAL)

        mLottieGuideView?.layoutParams = suitableParams

        showGuide("tab2_live_guide_left", LEFT_SLIDE)
    }

    private fun showGuide(saveKey: String, url: String) {
        val lottieView = mLottieGuideView
        if (lottieView != null) {
            mGuideContainer?.visibility = View.VISIBLE
            lottieView.visibility = View.VISIBLE
            lottieView.setAnimationFromUrl(url)
            // A repeat count of 0 plays the animation once, so onAnimationEnd fires after a single
            // run.
            lottieView.repeatCount = 0
            lottieView.playAnimation()
            lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lottieView.visibility = View.GONE
                    mGuideContainer?.visibility = View.GONE
                    // Uses the view's own context, so saving the flag does not depend on the
                    // fragment still being attached.
                    SharedPrefsUtil.putBoolean(lottieView.context, saveKey, true)
                }
            })

        }
    }

    /**
     * 设置声音
     *
     * 控制 音量
     *
     *
     */
    fun setMute(isMute:Boolean){
        // Ignored when the controller is null, such as before onCreateView or if it is not a
        // LiveVideoPageController.
        val controller = mLiveVideoController
        if (controller is LiveVideoPageController){
            controller.setMute(isMute)
        }
    }
    /**
     * 告诉播放器和直播间 当前处于半屏播放状态
     *
     *
     */
     fun isHalfScreenFullScreen(isFullState: Boolean){
         // Forwarded under the same run-time type check as setMute, so it is a no-op before the
         // controller exists.
         val controller = mLiveVideoController
         if (controller is LiveVideoPageController){
             controller.isHalfScreenFullScreen(isFullState)
         }
     }






}
