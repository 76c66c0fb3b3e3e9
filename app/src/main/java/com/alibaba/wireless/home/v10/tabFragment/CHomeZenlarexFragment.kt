/*
 * Hosts a nested Zenlarex web page and reports page enter and leave to DataTrack. Each method
 * first asks InstrumentAPI whether the ISurgeon held in the companion handles its id; if so, the
 * call and its arguments go to it, otherwise the local body runs. pageAppear and pageDisAppear
 * check visibility and an attached activity before they record entry through dataTrackPageEnter or
 * leave through pageLeave. newInstance puts the URL and swipe flag into the arguments before the
 * fragment is attached.
 */
package com.alibaba.wireless.home.v10.tabFragment

import android.os.Bundle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.extra.api.ISPMSetter
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment
import com.alibaba.wireless.zenlarex.web.fragment.NestedAliZenlarexFragment

open class CHomeZenlarexFragment : NestedAliZenlarexFragment(), ISPMSetter {

    /**
     * Records entry under pageName, then sets the same name on the activity, then calls updateSpm,
     * so the spm hook runs after the page is already entered.
     */
    fun dataTrackPageEnter() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
        } else {
            DataTrack.getInstance().pageEnter(activity, pageName)
            DataTrack.getInstance().updatePageName(activity, pageName)
            updateSpm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
        } else {
            super.onPause()
        }
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
        } else {
            super.onResume()
        }
    }

    override fun pageAppear() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
        } else {
            // Tracking needs all three: user-visible, not hidden, and a visible parent; failing
            // any one returns with nothing recorded.
            if (!this.userVisibleHint || this.isHidden || !isParentVisible()) {
                return
            }
            if (this.activity == null) {
                return
            }
            dataTrackPageEnter()
        }
    }

    override fun pageDisAppear(subTab: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, java.lang.Boolean.valueOf(subTab)))
        } else {
            // A sub-tab switch (subTab true) skips the visibility checks, so a leave is still
            // recorded while the fragment reports itself invisible; the activity check below
            // applies in both cases.
            if (!subTab && (!this.userVisibleHint || this.isHidden || !isParentVisible())) {
                return
            }
            if (this.activity == null) {
                return
            }
            // updateSpm runs before pageLeave here, the reverse of its place after pageEnter in
            // dataTrackPageEnter.
            updateSpm()
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    // Has no local work; only an installed patch can act here.
    private fun updateSpm() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Has no local work; only an installed patch can act here.
    override fun setSpm(spm: String?) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, spm))
        }
    }

    companion object {

        /**
         * Lives in the companion, so one holder serves every instance and the factory; every
         * dispatch site in the class reads it.
         */
        private var surgeonFlag: ISurgeon? = null

        /**
         * The url is stored under AliZenlarexFragment.URL even when null; the swipe flag goes
         * under the literal key "isVerticalSwipe".
         */
        fun newInstance(url: String?, isVerticalSwipe: Boolean): CHomeZenlarexFragment {
            return if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, url, isVerticalSwipe)) as CHomeZenlarexFragment
            } else {
                val bundle = Bundle()
                val fragment = CHomeZenlarexFragment()
                bundle.putString(AliZenlarexFragment.URL, url)
                bundle.putBoolean("isVerticalSwipe", isVerticalSwipe)
                fragment.setArguments(bundle)
                fragment
            }
        }
    }
}
