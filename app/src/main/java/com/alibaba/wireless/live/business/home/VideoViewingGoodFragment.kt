/*
 * Hosts a video feed tab. onAttach loads the URL argument into the shared HomeVideoArgsProvider,
 * and onCreateView builds a VideoViewingPageController whose view becomes the root, then adds an
 * error ViewStub over it. showError and hideError toggle that error layer; its button retries
 * through the controller and shows a toast if the error is not hidden within three seconds.
 * pageAppear goes to the controller, hiding goes to the current page from HomeCurrentPageManager,
 * and showing again goes to the controller's current item fragment.
 */
package com.alibaba.wireless.live.business.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.container.ut.BaseNativeFragment
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData
import com.taobao.uikit.extend.component.TBCircularProgress
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.MediaController

// 逛好货 tab 容器类
class VideoViewingGoodFragment : BaseNativeFragment() {


    companion object {
        const val TAG = "VideoViewingGoodFragment"
    }

    private var mRootView: View? = null
    private var mErrorView: View? = null
    private var mErrorStub: ViewStub? = null
    private var progress: TBCircularProgress? = null
    /**
     * hideError sets it and showError clears it; the delayed retry check reads it to decide
     * whether the retry still counts as failed.
     */
    private var viewHide = false

    /**
     * Created in onCreateView; the casts to VideoViewingPageController in onCreateView and in the
     * retry click depend on it being that type.
     */
    private var mVideoViewController:MediaController<AliVideoViewingGoodResponseData.NextVideoFeed>? = null


    override fun needBaseUt(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "Page_VideoViewingGoodFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mVideoViewController = VideoViewingPageController(this)
        var controller:VideoViewingPageController? = mVideoViewController as? VideoViewingPageController
        controller?.setAlphaPreloadParams(arguments)
        controller?.onCreate()
        // The root must be a ViewGroup, because addView casts it to attach the error stub.
        mRootView = (mVideoViewController as VideoViewingPageController).view
        //init error ViewStub
        mErrorView = null
        // The stub stays empty until showError inflates it, so no error layout is built until an
        // error is shown.
        mErrorStub = ViewStub(context, R.layout.taolive_status_error_tab2_layout)
        val stubLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        // Added last as a full-size child, so the error layer lies over the controller's views.
        addView(mErrorStub!!, stubLayoutParams)
        return mRootView
    }

    private fun addView(view: View, lp: RelativeLayout.LayoutParams) {
        val parent = mRootView as ViewGroup
        parent.addView(view, lp)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val param: HomeVideoArgsProvider = HomeVideoArgsProvider.instance
        // Both the arguments bundle and its URL entry must exist, or this throws. onAttach runs
        // before onCreateView, so the provider holds this URL's params before the controller is
        // created.
        val data: String = arguments!!.getString("URL")!!
        param.initParams(data)
    }

    //获取新页面对应的fragment
    private fun getCurrentItemFragment(): VideoViewingGoodPageFragment? {
        // Null unless the controller is a VideoViewingPageController, for example before
        // onCreateView has run.
        var fragment:VideoViewingGoodPageFragment?=null
        var controller = mVideoViewController
        if(controller is VideoViewingPageController){
            fragment = controller.getCurrentItemFragment()
        }
        return fragment
    }

    override fun pageAppear() {
        super.pageAppear()
        var controller = mVideoViewController
        if(controller is VideoViewingPageController){
            controller.basePageAppear()
        }

    }

    override fun pageDisAppear() {
        super.pageDisAppear()
    }

    fun isParentVisibleOut(): Boolean {
        return isParentVisible
    }

     fun hideError() {
        mErrorStub?.visibility = View.GONE
        progress?.visibility = View.GONE
        viewHide=true
    }

    fun showError() {
        viewHide = false
        // The stub is inflated only once. Later calls reuse mErrorView and only rebind its title,
        // button listener and visibility.
        if (mErrorView == null) {
            if (mErrorStub != null) {
                mErrorView = mErrorStub!!.inflate()
            }
        }
        mErrorView?.let {
            (it.findViewById<View>(R.id.taolive_error_title) as TextView).text = "亲，您的手机网络不太顺畅喔~"
            progress = it.findViewById<View>(R.id.taolive_loading_progress) as TBCircularProgress
            (it.findViewById<View>(R.id.taolive_error_button) as TextView)
                .setOnClickListener {
                    // Each click schedules its own check 3000 ms later. If hideError has not run
                    // by then, the spinner is hidden and the toast is shown, so a successful retry
                    // must reach hideError within that time.
                    Handler_.getInstance().postDelayed({
                        if (!viewHide) {
                            progress?.visibility = View.GONE
                            ToastUtil.showToast("亲，您的手机网络不太顺畅喔~")
                        }
                    }, 3000)
                    // The spinner shows at once, before retry is called.
                    progress?.visibility = View.VISIBLE
                    (mVideoViewController as VideoViewingPageController).retry()
                }
            it.visibility = View.VISIBLE

        }


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding notifies the page from HomeCurrentPageManager, if there is one. Showing again
        // notifies only the controller's current item fragment, and does nothing if there is none.
        if (hidden) {
            val currentPage = HomeCurrentPageManager.getInstance().getCurrentPage()
            if (currentPage != null) {
                currentPage.notifyUnSelectedEvent()
            }

        } else {
            val currentItemFragment = getCurrentItemFragment()
            if(currentItemFragment != null){
                currentItemFragment.outerSubAppear()
            }

        }
    }

}
