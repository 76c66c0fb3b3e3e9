/*
 * Tracks whether this Zenlarex-based fragment is on screen. The resume/pause lifecycle,
 * onHiddenChanged and setUserVisibleHint all pass through changeVisibility, which records the
 * state in mVisibility and calls the open hooks onVisible or onInvisible for subclasses to extend.
 * From onCreate to onDestroy the fragment is registered with an Environment found by getEnv.
 * getEnv looks first at the host activity and then at a tagged fragment in that activity's
 * fragment manager. Each method first checks the companion's surgeonFlag for its own id and defers
 * to it when it is supported.
 */
package com.alibaba.wireless.uikit.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.uikit.Environment
import com.alibaba.wireless.uikit.UikitMarker
import com.alibaba.wireless.uikit.activity.IEnvProvider
import com.alibaba.wireless.zenlarex.web.fragment.LazyAliZenlarexFragment
import de.greenrobot.event.Subscribe

abstract class ZZenlarexFragment : LazyAliZenlarexFragment() {
    /**
     * Last state given to changeVisibility, starting false. onHiddenChanged and setUserVisibleHint
     * act only when their value differs from it.
     */
    private var mVisibility = false
    /**
     * Resolved anew on each call. An IEnvProvider host activity wins. After that, a
     * ZTabSuperFragment under the tag below supplies its env. Any other fragment, or none at all,
     * gives null.
     */
    fun getEnv(): Environment? {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Environment?
        }
        val hostActivity = activity
        if (hostActivity is IEnvProvider) {
            return hostActivity.env
        }
        // Otherwise use the env of the fragment tagged "main_search_frag"
        val fs = (hostActivity as FragmentActivity).supportFragmentManager
        val fragment1 = fs.findFragmentByTag("main_search_frag")
        if (fragment1 is ZTabSuperFragment) {
            return fragment1.env
        }
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2", arrayOf<Any?>(
                    this,
                    savedInstanceState
                )
            )
            return
        }
        super.onCreate(savedInstanceState)
        // Registration is skipped when no env resolves.
        val env = getEnv()
        env?.register(this)
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
            return
        }
        super.onDestroy()
        // getEnv runs again here, so the unregister reaches the Environment the lookup resolves to
        // now, not necessarily the one used in onCreate.
        val env = getEnv()
        env?.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6", arrayOf<Any>(
                    this,
                    hidden
                )
            )
            return
        }
        super.onHiddenChanged(hidden)
        val visible = !hidden
        // Acts only on a real change. Example: hidden=true while mVisibility is true gives
        // visible=false, so onInvisible runs; a second hidden=true does nothing.
        if (visible != mVisibility) {
            changeVisibility(visible)
        }

    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        super.onPause()
        // A pager page that is not selected, a hidden fragment, or one whose parent reports not
        // visible did not report itself visible, so it reports nothing here. A null
        // isParentVisible passes the check.
        if (!userVisibleHint || isHidden) {
            return
        }
        if (isParentVisible == false) {
            return
        }
        if (activity == null) {
            return
        }
        changeVisibility(false)

    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        super.onResume()
        if (!userVisibleHint || isHidden) {
            return
        }
        if (isParentVisible == false) {
            return
        }
        if (activity == null) {
            return
        }
        // Unlike the hidden and hint paths, this one does not compare against mVisibility, so each
        // resume that passes the gates calls onVisible.
        changeVisibility(true)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "7", arrayOf<Any>(
                    this,
                    isVisibleToUser
                )
            )
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        // A hint set before attach is only stored; onResume picks it up later through
        // userVisibleHint.
        if (activity == null) {
            return
        }
        // Example: the page becomes selected while attached and mVisibility is false, so onVisible
        // runs; deselecting it later runs onInvisible.
        if (isVisibleToUser != mVisibility) {
            changeVisibility(isVisibleToUser)
        }
    }

    /**
     * Within this class it is called only by changeVisibility, after mVisibility is already false.
     * Overrides that call super first keep the hook dispatch.
     */
    open fun onInvisible() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
            return
        }
        "onInvisible:${this.hashCode()}->${this.pageName}"

    }

    open fun onVisible() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this))
            return
        }
        "onVisible:${this.hashCode()}->${this.pageName}"

    }

    private fun changeVisibility(visibility: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "8", arrayOf<Any>(
                    this,
                    visibility
                )
            )
            return
        }
        // The state is stored before the hook runs, whichever direction is taken.
        mVisibility = visibility
        if (visibility) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: UikitMarker) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "11", arrayOf<Any>(
                    this,
                    event
                )
            )
            return
        }
        throw NullPointerException()

    }

    companion object {
        // Hotfix hook: when it supports a method id, the call is dispatched to it instead
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }


}
