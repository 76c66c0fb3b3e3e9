/*
 * Tracks when a fragment built on PlusVipHomeFragment comes into and out of view, and reports page
 * enter and leave to DataTrack and the page spm to SpmDataCenter. The lifecycle and visibility
 * callbacks all lead into onAppear or onDisAppear. Those two check the fragment's own hint, its
 * hidden state, its parent's visibility and its attached activity before acting. fragmentEnter is
 * set by the appear and leave paths, and pageName, filled in onCreate, names the page in every
 * report, so onCreate must run before any tracking. Each method first asks InstrumentAPI whether
 * the companion's surgeon supports its id, and if so hands the call over and skips its own body.
 */
package com.alibaba.wireless.home.v10.tabFragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.valdenor.home.PlusVipHomeFragment
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter

class PlusVipFragmentWrapper  :PlusVipHomeFragment() {
     /**
      * Page name used in tracking calls and as the spm key suffix; onCreate replaces it with the
      * inherited getPageName() result.
      */
     private var pageName: String? = ""
    /**
     * Set true by onAppear and false by onDisAppear when their local-parent checks pass; onPause
     * reports a leave only while it is true, so after a forced leave a later pause reports
     * nothing.
     */
    private var fragmentEnter = true

    fun getFragmentEnter(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        return fragmentEnter
    }

    fun setFragmentEnter(fragmentEnter: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, fragmentEnter))
            return
        }
        this.fragmentEnter = fragmentEnter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
         // Read after super.onCreate has run, so the tracking methods below use this cached copy.
         pageName = super.getPageName()
    }



    /**
     * 页面可见/不可见时触发
     */
    override fun onHiddenChanged(isVisibleToUser: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, isVisibleToUser))
            return
        }
        super.onHiddenChanged(isVisibleToUser)
        // The flag is true when the fragment becomes hidden, so true forces a leave and false
        // tries an appear.
        if (isVisibleToUser) {
            onDisAppear(true)
        } else {
            onAppear()
        }
        if (isAdded) {
            val childFragments = childFragmentManager.fragments
            // Only children whose userVisibleHint is set get the hidden change; children already
            // marked not visible are skipped.
            for (childFragment: Fragment in childFragments) {
                if (childFragment.userVisibleHint) {
                    childFragment.onHiddenChanged(isVisibleToUser)
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, isVisibleToUser))
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        // A true hint only tries an appear, which still checks the other conditions; false forces
        // a leave.
        if (isVisibleToUser) {
            onAppear()
        } else {
            onDisAppear(true)
        }
        if (isAdded) {
            val childFragments = childFragmentManager.fragments
            // Unlike onHiddenChanged, every child gets the new hint whatever its current one.
            for (childFragment: Fragment in childFragments) {
                childFragment.setUserVisibleHint(isVisibleToUser)
            }
        }
    }




    override fun onResume() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        super.onResume()
        // Resuming forces nothing: onAppear still checks the hint, hidden state, parents and
        // activity.
        onAppear()
    }

    override fun onPause() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        super.onPause()
        // Passing false makes onDisAppear act only while the fragment still passes its own
        // visibility checks.
        if (fragmentEnter) {
            onDisAppear(false)
        }
    }

    private fun onAppear() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }
        // The two checks differ only in the parent test: the local parentVisible() decides the
        // flag, while the inherited isParentVisible() decides whether to report.
        if (userVisibleHint && !isHidden && parentVisible() && activity != null) {
            fragmentEnter=true
        }
        if (userVisibleHint && !isHidden && isParentVisible() && activity != null) {
            dataTrackPageEnter()
            updateSpm()
        }
    }

    private fun dataTrackPageEnter(){
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            return
        }
        // Reports the enter first, then sets the current page name for the same activity.
        DataTrack.getInstance().pageEnter(activity,pageName)
        DataTrack.getInstance().updatePageName(activity,pageName)

    }

    private fun updateSpm() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        // The key is "Page_" plus the page name, so a pageName of "vip" gives "Page_vip"; the
        // value is the inherited curPageSpm.
        SpmDataCenter.getInstance().addSpm("Page_" + pageName, this.curPageSpm, "custom", "page")
    }

    private fun onDisAppear(forceChange: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, forceChange))
            return
        }
        // forceChange skips the visibility checks but still needs an attached activity; a pause
        // while hidden passes false, so nothing changes.
        if ((forceChange || userVisibleHint && !isHidden && parentVisible())
                && activity != null) {
            fragmentEnter=false
        }
        if ((forceChange || userVisibleHint && !isHidden && isParentVisible())
                && activity != null) {
            // The spm is refreshed before the leave is reported.
            updateSpm()
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    private fun parentVisible(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this)) as Boolean
        }
        // With no parent fragment, the parent counts as visible.
        val parentFragment = parentFragment
        if (parentFragment != null) {
            val visible: Boolean
            // A CyberFragment parent also needs its own parent visibility, while any other parent
            // needs only its hint and not being hidden; for example, hint true but hidden gives
            // false.
            if (parentFragment is CyberFragment) {
                visible = parentFragment.userVisibleHint && parentFragment.isParentVisible
            } else {
                visible = parentFragment.userVisibleHint && !parentFragment.isHidden
            }
            if (!visible) {
                return false
            }
        }
        return true
    }


    companion object {

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Stores the tab spm and page name in the arguments under "tab_spm" and "tab_pageName";
         * either may be null and is put as given.
         */
        fun newInstance(spm: String?, pageName: String?): PlusVipFragmentWrapper {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, spm, pageName)) as PlusVipFragmentWrapper
            }

            var bundle =Bundle()
            var fragment:PlusVipFragmentWrapper = PlusVipFragmentWrapper()
            bundle.putString("tab_spm", spm)
            bundle.putString("tab_pageName", pageName)
            fragment.setArguments(bundle)
            return fragment
        }

    }
}
