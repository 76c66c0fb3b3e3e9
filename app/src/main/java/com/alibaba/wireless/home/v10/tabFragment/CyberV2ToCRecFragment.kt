/*
 * A home-page tab fragment at position 1 built on BaseCyberV2PrefetchFragment, supplying its page
 * name, asset path, sub-biz name, class name and a HomeTocRecVM. It sums vertical scroll into
 * scrollY and feeds it to GrayManager, which grays or clears the window's decor view around a
 * threshold; scrollBackTop and reload reset the sum to 0 and re-apply gray. A RefreshPageEvent
 * only sets shouldRefresh, which tryRefreshIdentity consumes once on onResume or when the tab
 * becomes visible. Each method first offers its call to a surgeon patch, and the companion's init
 * registers two native card components when the class is first loaded.
 */
package com.alibaba.wireless.home.v10.tabFragment

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.home.HomeManager
import com.alibaba.wireless.home.component.taobaosame.TaobaoSimilarCardComponent
import com.alibaba.wireless.home.component.undertake.UndertakeCardComponent
import com.alibaba.wireless.home.event.RefreshPageEvent
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.util.GrayManager
import com.alibaba.wireless.home.v10.vm.HomeTocRecVM
import com.alibaba.wireless.ut.DataTrack

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class CyberV2ToCRecFragment : BaseCyberV2PrefetchFragment() {

    /**
     * Running sum of dy from onScrolled, in pixels: scrolls of 120 then -40 leave 80. It is reset
     * to 0 only by scrollBackTop and reload.
     */
    private var scrollY = 0

    /**
     * Several events before the next resume or visibility change collapse into a single gray
     * check.
     */
    private var shouldRefresh = false

    /**
     * Mirrors the last onHiddenChanged value; it starts false, so scrollBackTop and reload treat
     * the fragment as shown until told otherwise.
     */
    private var isHiddenState = false


    override fun getHardCodePageName(): String {
        return if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", arrayOf(this)) as String
        } else {
            "pegasus_3974344"
        }
    }

    override fun initViewModel() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
        } else {
            // The VM is created only once; the provider scopes it to this fragment.
            if (myViewModel == null) {
                myViewModel = ViewModelProviders.of(this).get(HomeTocRecVM::class.java)
            }
        }
    }

    override fun getAssetName(): String {
        return if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        } else {
            // Falls back to the bundled asset path when the scene bean or its protocolAssetName is
            // null; an empty name is returned as is.
            val homeSceneBean2C = V10HomeRepository.homeSceneBean2C
            if (homeSceneBean2C != null) {
                val protocolAssetName = homeSceneBean2C.protocolAssetName
                if (protocolAssetName != null) {
                    protocolAssetName
                } else "cyber_v2_home2c/source_2c_data_asset.json"
            } else {
                "cyber_v2_home2c/source_2c_data_asset.json"
            }
        }
    }

    override fun getTabPosition(): Int {
        return if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as Int
        } else {
            1
        }
    }

    override fun getSubBizName(): String {
        return if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as String
        } else {
            "sub_biz_to_c_v2"
        }
    }

    /**
     * Marks that the gray state is to be checked again when the page next resumes or becomes visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshPageEvent?) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this, event))
        } else {
            // Only sets the flag; the gray check itself waits for tryRefreshIdentity.
            shouldRefresh = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            // Set after super.onCreate returns, so the base setup runs before the context points
            // at this fragment.
            cyberContext.fragment = this
        }
    }

    override fun onPageAppear() {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf(this))
        } else {
            if (userVisibleHint) {
                // Reports a resume to the interactive manager only when user-visible, and does so
                // before the base appear logic.
                InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this)
            }
            super.onPageAppear()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, java.lang.Boolean.valueOf(hidden)))
        } else {
            super.onHiddenChanged(hidden)
            this.isHiddenState = hidden
            // Showing again re-runs refreshComponentWhenResume; hiding only records the state.
            if (!hidden) {
                refreshComponentWhenResume()
            }
        }
    }

    override fun onRecycleViewCreated() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this))
        } else {
            super.onRecycleViewCreated()
            recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                private var surgeonFlag: ISurgeon? = null

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (InstrumentAPI.support(surgeonFlag, "1")) {
                        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)))
                    } else {
                        super.onScrolled(recyclerView, dx, dy)
                        // Added before the activity check, so the sum keeps counting even while no
                        // window is available.
                        this@CyberV2ToCRecFragment.scrollY = this@CyberV2ToCRecFragment.scrollY + dy
                        if (this@CyberV2ToCRecFragment.activity != null && this@CyberV2ToCRecFragment.requireActivity().getWindow() != null) {
                            // A negative threshold turns scroll graying off. With a threshold of
                            // 300, scrollY 200 keeps the view gray and 301 clears it; exactly 300
                            // still grays.
                            if (0L <= GrayManager.getInstance().scrollYThreshold()) {
                                if (this@CyberV2ToCRecFragment.scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                                    GrayManager.getInstance().makeViewGrayForScroll(this@CyberV2ToCRecFragment.scrollY, this@CyberV2ToCRecFragment.requireActivity().getWindow().getDecorView())
                                } else {
                                    GrayManager.getInstance().clearViewGrayForScroll(this@CyberV2ToCRecFragment.scrollY, this@CyberV2ToCRecFragment.requireActivity().getWindow().getDecorView())
                                }
                            }
                        }
                    }
                }
            })
            // Sends a search-bar exposure tagged with spm-cnt from getPageSPMB each time the
            // recycler view is created.
            val map = hashMapOf("spm-cnt" to getPageSPMB())
            DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0, map)
        }
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(this))
        } else {
            super.onResume()
            // Runs after the base resume, so a pending gray check sees the resumed page.
            tryRefreshIdentity()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(this, java.lang.Boolean.valueOf(isVisibleToUser)))
        } else {
            // The pending check runs before super.setUserVisibleHint, so it happens before the
            // base reacts to the new visibility.
            if (isVisibleToUser) {
                tryRefreshIdentity()
            }
            super.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun scrollBackTop() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
        } else {
            super.scrollBackTop()
            // Reset after the base scroll, then gray is applied for offset 0; this is skipped
            // while hidden or without an activity, though scrollY is still zeroed.
            scrollY = 0
            if (!isHiddenState && this.activity != null) {
                if (activity?.getWindow() != null) {
                    val instance = GrayManager.getInstance()
                    // This local shadows the field and is always 0 here.
                    val scrollY = this.scrollY
                    val view = activity?.getWindow()?.getDecorView()
                    instance.makeViewGrayForScroll(scrollY, view)
                }
            }
        }
    }

    override fun reload() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this))
        } else {
            super.reload()
            // Same reset and re-gray as scrollBackTop, done after the base reload.
            scrollY = 0
            if (!isHiddenState && this.activity != null) {
                if (activity?.getWindow() != null) {
                    val instance = GrayManager.getInstance()
                    val scrollY = this.scrollY
                    val view = activity?.getWindow()?.getDecorView()
                    instance.makeViewGrayForScroll(scrollY, view)
                }
            }
        }
    }

    override fun postToTop() {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this))
        } else {
            // Waits 400 ms, then scrolls through the companion helper, which calls scrollBackTop
            // so scrollY is reset too; nothing happens when recycleView is null.
            recycleView?.postDelayed({ scrollFragmentToTop(this@CyberV2ToCRecFragment) }, 400)
        }
    }

    override fun getClassName(): String {
        return if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as String
        } else {
            TOC_CLASS_NAME
        }
    }

    private fun tryRefreshIdentity() {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        // The flag is cleared before the activity and window checks, so when either is missing the
        // pending check is dropped, not retried.
        if (shouldRefresh) {
            shouldRefresh = false
            if (this.activity != null) {
                if (requireActivity().getWindow() != null) {
                    GrayManager.getInstance().checkGrayOnPullRefresh(requireActivity().getWindow().getDecorView())
                }
            }
        }
    }

    companion object {

        private var surgeonFlag: ISurgeon? = null

        /**
         * Used both as the getClassName result and as the cache_key argument.
         */
        const val TOC_CLASS_NAME = "CyberV2ToCRecFragment"

        /**
         * Same text as the literal returned by getHardCodePageName.
         */
        const val HARD_CODE_C_PAGE_NAME = "pegasus_3974344"

        @JvmStatic
        fun newInstance(args: Bundle): CyberV2ToCRecFragment {
            return if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, args)) as CyberV2ToCRecFragment
            } else {
                // Copies args into a new Bundle and then sets cache_key, so the caller's bundle is
                // not changed and any cache_key it held is replaced.
                val bundle = Bundle()
                bundle.putAll(args)
                bundle.putString("cache_key", TOC_CLASS_NAME)
                val fragment = CyberV2ToCRecFragment()
                fragment.setArguments(bundle)
                fragment
            }
        }

        private fun scrollFragmentToTop(fragment: CyberV2ToCRecFragment) {
            if (InstrumentAPI.support(surgeonFlag, "20")) {
                surgeonFlag!!.`surgeon$dispatch`("20", arrayOf(fragment))
            } else {
                fragment.scrollBackTop()
            }
        }

        /**
         * Runs when the class is first initialized: HomeManager.init comes before the two
         * registrations, each mapping a card type under "hao_huo" to a factory that builds the
         * component for a context and cyberContext.
         */
        init {
            HomeManager.init()

            NativeComponentManager.register("hao_huo", null, "c_homepage_recommend_undertake_card") { context, cyberContext ->
                UndertakeCardComponent(context, cyberContext)
            }

            NativeComponentManager.register("hao_huo", null, "c_homepage_taobao_similar_card") { context, cyberContext ->
                TaobaoSimilarCardComponent(context, cyberContext)
            }

        }
    }
}
