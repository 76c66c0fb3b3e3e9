/*
 * Hosts one slide container fragment and ties video playback to the activity lifecycle. onCreate
 * calls initProtocol first, since every later step reads mProtocol, and applies full screen before
 * setting content. It then adds the container fragment under a fixed tag. onPause remembers the
 * current page's controller and pauses it, and onRestart restores and resumes it, each posting a
 * status string to the protocol. onDestroy clears the shared current and next pages.
 */
package com.alibaba.wireless.live.unifiedcontainer

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.alibaba.wireless.R
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.v5.V5BaseLibActivity

abstract class BaseSlideContainerActivity : V5BaseLibActivity() {

    companion object {
        const val ACTION_TYPE_PAUSE: String = "pause"
        const val ACTION_TYPE_PLAY: String = "play"
        const val TAG_FRAGMENT_SLIDE: String = "tag_slide"
    }

    protected var mSlideRootFragment: Fragment? = null
    protected var isHalfScreenVisible = false
    protected var lastController : HomeTabVideoController? = null
    /**
     * lateinit means subclasses must assign it in initProtocol, which onCreate calls before any
     * other use. Reading it earlier throws.
     */
    protected lateinit var mProtocol: BusinessSlideProtocol.IActivityProtocol

    abstract fun getLayoutRes(): Int

    abstract fun getContainerFragment(): BaseSlideContainerFragment<*>

    abstract fun initProtocol()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initProtocol()
        // requestWindowFeature must run before setContentView, so this check has to come before
        // the layout is set.
        if (mProtocol.getNeedFullScreen()) {
            fullScreen(this, false, 0)
        }
        setContentView(getLayoutRes())
        beforeCreate()
        HomeCurrentPageManager.getInstance().setEnterVideo(true)
        mProtocol.postStatus(ACTION_TYPE_PLAY)
        var transaction = supportFragmentManager.beginTransaction()
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the tagged fragment, and
            // reusing it avoids adding a second copy.
            mSlideRootFragment = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_SLIDE)
        }

        if (mSlideRootFragment == null) {
            mSlideRootFragment = getContainerFragment()
            var bundle = Bundle()
            // A non-empty nav_url extra wins; otherwise the protocol's default URL is used. Either
            // way it is stored under the "URL" key that the container fragment reads in onAttach.
            var url: String? = intent.getStringExtra("nav_url")
            if (intent != null && !TextUtils.isEmpty(url)) {
                bundle.putString("URL", url)
            } else {
                url = mProtocol.getDefaultUrl()
                bundle.putString("URL", url)
            }
            // Requires getDefaultUrl to return non-null when no nav_url is given, because the !!
            // throws on null.
            appendBundle(url!!, bundle)
            mSlideRootFragment?.arguments = bundle
        }
        // isAdded covers the restored case, where the fragment is already attached. The
        // transaction is committed even when it is empty.
        if (!mSlideRootFragment!!.isAdded) {
            transaction.add(R.id.flContainer, mSlideRootFragment!!, TAG_FRAGMENT_SLIDE)
        }
        transaction.commit()
        afterCreate()
    }


    open fun beforeCreate() {

    }

    open fun afterCreate() {

    }

    open fun appendBundle(url: String, bundle: Bundle) {

    }

    override fun onRestart() {
        super.onRestart()
        // lastController was captured in onPause, so its page becomes current again before
        // resuming. Playback resumes only while the half-screen flag is false.
        if(lastController != null) {
            HomeCurrentPageManager.getInstance().setCurrentPage(lastController)
        }
        if (HomeCurrentPageManager.getInstance().getCurrentPage() != null && !isHalfScreenVisible) {
            HomeCurrentPageManager.getInstance().getCurrentPage().startVideo()
        }

        mProtocol.postStatus(ACTION_TYPE_PLAY)
    }

    override fun onPause() {
        super.onPause()
        // Captured before pausing so that onRestart can make this controller current again.
        lastController = HomeCurrentPageManager.getInstance().getCurrentPage()
        if (HomeCurrentPageManager.getInstance().getCurrentPage() != null && !isHalfScreenVisible) {
            HomeCurrentPageManager.getInstance().getCurrentPage().pauseVideo()
        }
        mProtocol.postStatus(ACTION_TYPE_PAUSE)
    }

    /**
     * Hides the title bar and sets the full-screen window flag. It is called from onCreate before
     * setContentView, as requestWindowFeature requires.
     */
    private fun fullScreen(activity: Activity?, clearControlsVisibility: Boolean, statusBarColor: Int) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Clearing both pages drops this screen's controllers from the shared HomeCurrentPageManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        HomeCurrentPageManager.getInstance().setNextPage(null)
        HomeCurrentPageManager.getInstance().setCurrentPage(null)
    }


}
