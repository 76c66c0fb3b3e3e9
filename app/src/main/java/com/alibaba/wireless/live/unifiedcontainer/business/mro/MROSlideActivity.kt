/*
 * Hosts the slide container as an activity. It plugs in MROActivityProtocol and
 * MROSlideContainerFragment, and wires the back icon to finish. It forwards keyboard show and hide
 * events, with their height, to MROVideoStatusEvent. Tracking parameters come from whatever page
 * HomeCurrentPageManager reports as current. The keyboard helper is created during afterCreate and
 * released in onDestroy.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import android.view.View
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerActivity
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.util.KeyBoardListenHelper
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent
import com.taobao.taolive.sdk.ui.component.ITrackInterface

/**
 * 供给页落地页
 */
class MROSlideActivity : BaseSlideContainerActivity(),ITrackInterface {
    /**
     * Created lazily on first observation, then destroyed and set back to null in onDestroy.
     */
    private var mKeyBoardListenHelper:KeyBoardListenHelper? = null
    override fun initProtocol() {
        mProtocol = MROActivityProtocol.protocol
    }

    override fun getLayoutRes(): Int {
        return  R.layout.activity_mro_good_main
    }

    override fun getContainerFragment(): BaseSlideContainerFragment<*> {
        return MROSlideContainerFragment()
    }

    override fun afterCreate() {
        super.afterCreate()
         // The safe cast leaves the button null if back_icon is missing or is not an ImageView,
         // and then no click handler is set.
         val mBackBtn  = findViewById<View>(R.id.back_icon) as? ImageView
        mBackBtn?.setOnClickListener { finish() }
        obverseKeyBoard()
    }

    private fun obverseKeyBoard() {
        if (mKeyBoardListenHelper == null) {
            mKeyBoardListenHelper = KeyBoardListenHelper(this)
        }
        // The listener reports "keyboardShow" or "keyboardHide" along with the height given by the
        // helper.
        mKeyBoardListenHelper!!.setOnKeyBoardChangeListener { show, height ->
            MROVideoStatusEvent.postKeyBoardEventStatus(if (show) "keyboardShow" else "keyboardHide",height)

        }

    }

    /**
     * Only an MROSlidePageFragment supplies player track info; any other current page, or none,
     * yields an empty map.
     */
    override fun getTrackParams(): HashMap<String, String>? {
        val currentFragment = HomeCurrentPageManager.getInstance().currentPage
        return if (currentFragment is MROSlidePageFragment) {
             currentFragment.getPlayerTrackInfo()
        } else HashMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mKeyBoardListenHelper!=null){
            mKeyBoardListenHelper!!.destroy()
            mKeyBoardListenHelper=null
        }
    }
}
