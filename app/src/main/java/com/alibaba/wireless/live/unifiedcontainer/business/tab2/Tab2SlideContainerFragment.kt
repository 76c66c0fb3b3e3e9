/*
 * Hosts the tab2 vertical slide feed on top of BaseSlideContainerFragment. Once the activity is
 * created it looks up a cover image view and shows it with the args provider's coverImg or hides
 * it, based on the video controller's intent and alpha-preload state. It then schedules a one-off
 * guide hint on the current item. Page-appear and hidden-state changes are forwarded inward: to
 * the controller when it implements IPageController, or to the current item fragment and the home
 * page manager.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.IPageController
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.share.SharedPrefsUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.taolive.sdk.ui.overlay.FloatingWindowService

class Tab2SlideContainerFragment : BaseSlideContainerFragment<Tab2SlideResponseData.NextVideoFeed>() {

    private var canRequestBackPermission = false

    private var mContainerBg: ImageView? = null
    private val imageService: ImageService

    /**
     * Public read-only view of the base class's isParentVisible.
     */
    val isParentVisibleOut: Boolean
        get() = isParentVisible

    init {
        imageService = ServiceManager.get(ImageService::class.java) as ImageService
    }

    override fun getProtocol(): BusinessSlideProtocol.IContainerProtocol {
        return Tab2ContainerProtocol.getProtocol()
    }

    override fun hookCreateView() {
        // Gives the fragment arguments to the video controller for alpha preload;
        // showContainerCover later asks the same controller whether that preload is valid.
        mVideoViewController?.setAlphaPreloadParams(arguments)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A safe cast: if the view is missing or is not an ImageView, mContainerBg stays null and
        // the later visibility and image calls do nothing.
        mContainerBg = mRootView?.findViewById<View>(R.id.container_bg) as? ImageView

        if (showContainerCover()) {
            mContainerBg?.visibility = View.VISIBLE
            // Reads the shared args instance; coverImg is null if initParams has not run since the
            // last destroy.
            changeContainerCoverUrl(Tab2SlideArgsProvider.getInstance().coverImg)
        } else {
            mContainerBg?.visibility = View.GONE
        }
        showGuidePersonalLottie()
    }

    private fun changeContainerCoverUrl(coverImg: String?) {
        mContainerBg?.let {
            imageService.bindImage(it, coverImg)
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            // Stops the floating window service whenever this page resumes, but only while the
            // activity is still alive.
            if (FloatingWindowService.isRunning) {
                activity.stopService(Intent(activity, FloatingWindowService::class.java))
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller is destroyed after the base cleanup and then cleared, so the `?.` calls
        // elsewhere skip it.
        mVideoViewController?.onDestroy()
        mVideoViewController = null
    }

    private fun showContainerCover(): Boolean {
        // With a null controller both comparisons are false (null == true, null == false), so the
        // cover is hidden.
        return mVideoViewController?.isNewIntent() == true || mVideoViewController?.isAlphaPreloadValid() == false
    }

    override fun needBaseUt(): Boolean {
        return false
    }

    private fun showGuidePersonalLottie() {
        // Once this preference flag is true, the hint is never scheduled.
        if (SharedPrefsUtil.getBoolean(getContext(), "showed_tab2_guide_left")) {
            return
        }

        // After 5000 ms, only if the activity is neither finishing nor destroyed and the current
        // item is a Tab2SlidePageFragment, that item renders the left-swipe guide.
        Handler_.getInstance().postDelayed({
            if (activity != null) {
                if (activity != null && activity!!.isFinishing) {
                    return@postDelayed
                }
                if (activity != null && activity!!.isDestroyed) {
                    return@postDelayed
                }
                val currentItemFragment = getCurrentItemFragment()
                if (currentItemFragment is Tab2SlidePageFragment) {
                    currentItemFragment.renderLeftToPersonalGuide()
                }
            }
        }, 5000L)
    }

    /**
     * 告诉内部自己页面到了
     */
    override fun pageAppear() {
        super.pageAppear()
        // Controllers that do not implement IPageController get no appear notice from here.
        if (mVideoViewController is IPageController) {
            (mVideoViewController as IPageController).basePageAppear()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //离开页面
            val homeCurrentPage = HomeCurrentPageManager.getInstance().currentPage
            // Hidden: the home page manager's current page, if any, receives the unselected event.
            homeCurrentPage?.notifyUnSelectedEvent()
        } else {
            //返回页面
            val fragment = getCurrentItemFragment()
            if (fragment != null) {
                // Shown again: false marks this as a repeat appearance rather than the first one.
                fragment.outerAppear(false)
            }
        }
    }
}
