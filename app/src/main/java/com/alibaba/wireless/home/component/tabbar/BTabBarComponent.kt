/*
 * Turns the home tab bar's click and exposure callbacks into spm strings and sends them as intents
 * to a TabComponentVM. That view model comes from the host fragment's ViewModelProviders, so
 * components of the same fragment share it, along with its current-tab LiveData and the shared tab
 * response. The constructor finds the layout, gets the view model and then calls onBind to attach
 * the listener. Without a fragment the view model stays null, and every reporting call does
 * nothing.
 */
package com.alibaba.wireless.home.component.tabbar

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.component.tabbar.vm.TabComponentVM
import com.alibaba.wireless.home.utils.DataTrackHelper
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse
import com.alibaba.wireless.home.v10.tab.V10TabItem
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2B
import com.alibaba.wireless.home.v10.tab.V11MroHomeTabLayout

class BTabBarComponent private constructor(lifeCycleOwner: LifecycleOwner) :
    BaseComponent(lifeCycleOwner) {

    private var tabLayout: V11HomeTabLayout2B? = null
    private var mTabComponentVM: TabComponentVM? = null
    private var exposed = false

    constructor(rootView: View, lifeCycleOwner: LifecycleOwner) : this(lifeCycleOwner) {
        tabLayout = rootView.findViewById<View>(R.id.rv_home_tab) as V11HomeTabLayout2B
        // The view model is null when there is no fragment, and every later use of it checks for
        // null.
        mTabComponentVM = fragment?.run {
            ViewModelProviders.of(this).get(
                TabComponentVM::class.java
            )
        }

        onBind()
    }

    override fun onBind() {
        super.onBind()
        tabLayout?.setTabListener(object : V11MroHomeTabLayout.TabListener {
            override fun tabClick(spmd: String, lastPosition: Int) {
                handleTabClick(spmd, lastPosition)
            }

            override fun tabExpose(spmd: String) {
                handleTabExpose(spmd)
            }
        })
    }

    private fun handleTabClick(spmd: String, lastPosition: Int) {
        val spm = getSpm(spmd, lastPosition)
        mTabComponentVM?.handleIntent(TabComponentVM.ClickTabIntent(spm, spmd, lastPosition))
    }

    /**
     * For spmd "tab1" the result is "<a.b>.head.tab1", where a.b is derived from the spmb of the
     * scene at lastPosition.
     */
    private fun getSpm(spmd: String, lastPosition: Int): String {
        return "${getSpmb(lastPosition)}.head.$spmd"
    }

    /**
     * lastPosition is used as an index into the repository's homeSceneBeans, so it must fall
     * within the scenes loaded there.
     */
    private fun getSpmb(lastPosition: Int): String {
        return DataTrackHelper.getSpmAB(V10HomeRepository.getInstance().homeSceneBeans[lastPosition].spmb)
    }

    /**
     * Exposures use a fixed a.b prefix, unlike clicks, which take it from the scene at the clicked
     * position.
     */
    private fun handleTabExpose(spmd: String) {
        val spm = "a262eq.12498934.head.$spmd"
        if (mTabComponentVM != null) {
            mTabComponentVM!!.handleIntent(TabComponentVM.ExposeTabIntent(spm, spmd))
        }
    }

    companion object {
        private const val TAG = "TabBarComponent"
    }


    fun getTabLayout(): V11HomeTabLayout2B? {
        return tabLayout
    }

    fun setTabLayout(tabLayout: V11HomeTabLayout2B?) {
        this.tabLayout = tabLayout
    }


    fun getMTabComponentVM(): TabComponentVM? {
        return mTabComponentVM
    }

    fun setMTabComponentVM(mTabComponentVM: TabComponentVM?) {
        this.mTabComponentVM = mTabComponentVM
    }

    /**
     * Sets the tab list; the tab component is reported as exposed only on the first call.
     */
    fun updateData(list: List<V10TabItem>) {
        tabLayout?.list = list
        // The whole component is reported once per flag reset; because isComponentExposed is
        // public, a caller can clear it so the next update reports again.
        if (!isComponentExposed) {
            handleExposeTabComponent()
            isComponentExposed = true
        }
    }

    /**
     * Publishes the selected tab through the shared view model (no-op without a fragment).
     */
    fun setCurTabPosition(position: Int) {
        // Assigning value directly follows the LiveData setValue rule, so this must run on the
        // main thread.
        mTabComponentVM?.getCurTabPositionLiveData()?.value = position
    }

    fun updateHomeSharedData(sharedDataResponse: V10TabComponentResponse?) {
        mTabComponentVM?.updateHomeSharedData(sharedDataResponse)
    }

    /**
     * This is the same fixed prefix as tab exposures, without a per-tab suffix.
     */
    private fun handleExposeTabComponent() {
        mTabComponentVM?.handleIntent(TabComponentVM.ExposeTabComponentIntent("a262eq.12498934.head"))
    }

    var isComponentExposed: Boolean
        get() = exposed
        set(value) {
            exposed = value
        }
}
