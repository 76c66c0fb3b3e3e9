/*
 * Reports page enter and leave events for a fragment to DataTrack, depending on whether the
 * fragment and its parent fragments are visible and not hidden. onResume and un-hiding call
 * onPageAppear, while onPause and hiding call onPageDisAppear, which also records the page's spm
 * with SpmDataCenter. The page name, url and spm are read from the global map of the stored
 * CyberContext's protocol. Every method except onDestroyView first asks InstrumentAPI.support with
 * its own key and, when that is true, hands the call to the companion's ISurgeon and skips its own
 * body.
 */
package com.alibaba.wireless.cyber.v2.context

import androidx.fragment.app.Fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter

open class CyberFragment : Fragment() {
private var cyberContext: CyberContext? = null
    protected fun getCyberContext(): CyberContext? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("1", this) as CyberContext?
        }
        return cyberContext
    }

    protected fun setCyberContext(cyberContext: CyberContext?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`?.`surgeon$dispatch`("2", this, cyberContext)
            return
        }
        this.cyberContext = cyberContext
    }

    override fun onResume() {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`?.`surgeon$dispatch`("3", this)
            return
        }
        super.onResume()
        onPageAppear()
    }

    override fun onPause() {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`?.`surgeon$dispatch`("4", this)
            return
        }
        super.onPause()
        // Skips a second leave event when a forced leave was already reported while the fragment
        // was hidden.
        if (isEnter) {
            onPageDisAppear(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`?.`surgeon$dispatch`("5", this, hidden)
            return
        }
        super.onHiddenChanged(hidden)
        // By now isHidden already reports the new state, so the unforced path would be blocked by
        // its !isHidden check; hiding therefore forces the leave.
        if (hidden) {
            onPageDisAppear(true)
        } else {
            onPageAppear()
        }
        // Passes the change on to child fragments whose userVisibleHint is true, so nested pages
        // report as well; childFragmentManager is only used while the fragment is added.
        if (isAdded) {
            childFragmentManager.fragments.forEach {
                if (it.userVisibleHint) {
                    it.onHiddenChanged(hidden)
                }
            }
        }
    }

    /**
     * Cleared only when a leave is reported and set again only when an enter is reported; onPause
     * reads it.
     */
    private var isEnter = true

    open fun onPageAppear() {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`?.`surgeon$dispatch`("6", this)
            return
        }
        // An enter is reported only if this fragment is user-visible and not hidden, every checked
        // ancestor is visible, and an activity is attached; otherwise isEnter keeps its value.
        if (userVisibleHint && !isHidden) {
            if (isParentVisible() && activity != null) {
                isEnter = true
                DataTrack.getInstance().pageEnter(activity, getPageName())
                DataTrack.getInstance().updatePageName(activity, getPageName())
                DataTrack.getInstance().updatePageProperty(activity, "url", getPageUrl());
            }
        }
    }

    open fun onPageDisAppear(force: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`?.`surgeon$dispatch`("7", this, force)
            return
        }
        // A forced leave skips all visibility checks and needs only an attached activity.
        if (force) {
            if (activity != null) {
                isEnter = false
                // The spm is filed under "Page_" plus the page name, so a sceneName of "home"
                // gives "Page_home".
                SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getSpm(), "custom", "page")
                DataTrack.getInstance().pageLeave(activity)
            }
        } else if (userVisibleHint && !isHidden) {
            if (isParentVisible() && activity != null) {
                isEnter = false
                SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getSpm(), "custom", "page")
                DataTrack.getInstance().pageLeave(activity)
            }
        }
    }

    open fun getPageName(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("8", this) as String?
        }
        // Reads the cyberContext field directly rather than through getCyberContext; if the
        // context, protocol, global map or key is absent, the four-letter string "null" is
        // returned, which then flows into page names such as "Page_null".
        return if (cyberContext != null && cyberContext?.protocol != null &&
                cyberContext?.protocol?.global != null &&
                cyberContext?.protocol?.global?.containsKey("sceneName") == true) cyberContext?.protocol?.global?.getString(
            "sceneName"
        ) else "null"
    }
    open fun getPageUrl(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("9", this) as String?
        }
        return if (cyberContext != null && cyberContext?.protocol != null &&
            cyberContext?.protocol?.global != null &&
            cyberContext?.protocol?.global?.containsKey("pageUrl") == true) cyberContext?.protocol?.global?.getString(
            "pageUrl"
        ) else "null"
    }

    open fun getSpm(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("10", this) as String?
        }
        return if (cyberContext != null && cyberContext?.protocol != null &&
            cyberContext?.protocol?.global != null &&
            cyberContext?.protocol?.global?.containsKey("spmb") == true) cyberContext?.protocol?.global?.getString(
            "spmb"
        ) else "null"
    }

    /**
     * Walks up through CyberFragment parents recursively; a parent of another type is checked only
     * for itself, its own ancestors are not examined, and having no parent counts as visible.
     */
    protected fun isParentVisible(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("11", this) as Boolean
        }
        val parent = parentFragment
        return if (parent != null) {
            if (parent is CyberFragment) {
                parent.userVisibleHint && !parent.isHidden && parent.isParentVisible()
            } else {
                parent.userVisibleHint && !parent.isHidden
            }
        } else true
    }

    companion object {
        // Set at runtime by the Surgeon patch framework
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
