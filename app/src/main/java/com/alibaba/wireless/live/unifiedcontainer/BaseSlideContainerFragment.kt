/*
 * Base fragment for a slide container whose view and behaviour come from a page controller
 * supplied by a protocol, with an error overlay for failed loads. onAttach obtains the protocol
 * and hands it the "URL" argument. onCreateView then asks the protocol for the controller, creates
 * it and takes its root view, appending a lazily inflated error stub. showError inflates and wires
 * the overlay. Its retry button shows a progress indicator and calls the controller's retry; three
 * seconds later it toasts unless hideError ran in between.
 */
package com.alibaba.wireless.live.unifiedcontainer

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
import com.alibaba.wireless.live.unifiedcontainer.dw.IPageItemFragmentContract
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.taobao.uikit.extend.component.TBCircularProgress
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil

abstract class BaseSlideContainerFragment<T : ISlideVideoInfo> : BaseNativeFragment() {

    /**
     * Created for each view in onCreateView from the protocol. It supplies the root view, the
     * current item fragment and retry.
     */
    protected var mVideoViewController: BaseSlidePageController<*>? = null
    protected var mRootView: View? = null
    protected var mContainerProtocol: BusinessSlideProtocol.IContainerProtocol? = null
    private var mErrorStub: ViewStub? = null
    private var mErrorView: View? = null
    /**
     * Set by hideError and cleared by showError. The delayed retry check reads it to tell whether
     * the load recovered within the wait.
     */
    private var viewHide = false
    private var progress: TBCircularProgress? = null

    open fun hookCreateView() {

    }

    abstract fun getProtocol(): BusinessSlideProtocol.IContainerProtocol

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Depends on onAttach having set mContainerProtocol. hookCreateView runs after the
        // controller exists but before its onCreate, so subclasses can act on it first.
        mVideoViewController = mContainerProtocol?.getContainerController(this)
        hookCreateView()
        mVideoViewController?.onCreate()
        mRootView = mVideoViewController?.getView()
        // Reset so that a recreated view gets a fresh stub and overlay rather than ones tied to
        // the previous root view.
        mErrorView = null
        // The stub stays empty until showError inflates it, so the error layout is not built while
        // loading succeeds.
        mErrorStub = ViewStub(context, R.layout.taolive_status_error_tab2_layout)
        // Full-size params let the overlay cover the controller's view. The root must be a
        // ViewGroup or the following cast throws.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        (mRootView as ViewGroup).addView(mErrorStub, layoutParams)
        return mRootView
    }

    fun getCurrentItemFragment(): IPageItemFragmentContract<*>? {
        return mVideoViewController?.getCurrentItemFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here because onCreateView and getPageName read it later.
        mContainerProtocol = getProtocol()
        val arguments = getArguments()
        if (arguments != null) {
            val url = arguments.getString("URL")
            if (url != null) {
                mContainerProtocol?.initArgsProvider(url)
            }
        }
    }

    override fun getPageName(): String? {
        // Yields "Page_null" while no protocol is set.
        return "Page_" + mContainerProtocol?.getPageTag()
    }

    /**
     * Both views may still be null. The flag is set regardless, so a pending retry check skips its
     * toast.
     */
    fun hideError() {
        mErrorStub?.visibility = View.GONE
        progress?.visibility = View.GONE
        viewHide = true
    }

    fun showError() {
        viewHide = false
        // Inflating replaces the stub in its parent, so it happens only once; later calls reuse
        // mErrorView.
        if (mErrorView == null && mErrorStub != null) {
            mErrorView = mErrorStub!!.inflate()
        }

        if (mErrorView != null) {
            val tips = mErrorView!!.findViewById<TextView>(R.id.taolive_error_title)
            tips!!.setText("\u4eb2\uff0c\u60a8\u7684\u624b\u673a\u7f51\u7edc\u4e0d\u592a\u987a\u7545\u5594~")
            // progress is found only on the first showError; until then hideError has no spinner
            // to hide.
            progress = mErrorView!!.findViewById<View>(R.id.taolive_loading_progress) as TBCircularProgress
            (mErrorView!!.findViewById<View>(R.id.taolive_error_button) as TextView).setOnClickListener { v ->
                // If the retry has not hidden the error view after 3s, report the poor network
                Handler_.getInstance().postDelayed(object : Runnable {
                    // Runs three seconds after a tap. If hideError has not run meanwhile, the
                    // spinner is hidden and the same text as the title is toasted.
                    override fun run() {
                        if (!viewHide) {
                            progress?.visibility = View.GONE
                            ToastUtil.showToast("\u4eb2\uff0c\u60a8\u7684\u624b\u673a\u7f51\u7edc\u4e0d\u592a\u987a\u7545\u5594~")
                        }
                    }
                }, 3000L)
                // Shown immediately, before the retry starts; hideError or the delayed check hides
                // it again.
                progress?.visibility = View.VISIBLE
                // Each tap posts its own delayed check, so repeated taps without recovery can
                // toast more than once.
                mVideoViewController?.retry()
            }
            // Made visible on every call, including when the overlay already exists.
            mErrorView!!.visibility = View.VISIBLE
        }
    }

}
