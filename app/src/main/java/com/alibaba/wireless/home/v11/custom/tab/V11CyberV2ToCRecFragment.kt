/*
 * Hosts the to-C recommendation feed tab as a prefetching cyber fragment. It also serves as
 * IHomePageVMProvider, so its tab view model can reach the parent page's view model. Scroll
 * distance is summed in scrollY and drives GrayManager's grayscale on the activity decor view;
 * reload and scrollBackTop reset it to the top state. A RefreshPageEvent only raises
 * shouldRefresh, and the gray check runs on the next onResume or visible hint. Every method and
 * getter first offers its call to surgeonFlag when it supports that member's key.
 */
package com.alibaba.wireless.home.v11.custom.tab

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
import com.alibaba.wireless.home.v11.custom.vm.V11TocRecTabVM
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment
import com.alibaba.wireless.homebase.vm.HomePageVM
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.ut.DataTrack
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 首页2C推荐流列表页面
 */
class V11CyberV2ToCRecFragment : BaseCyberV2PrefetchFragment(), IHomePageVMProvider {
    // 灰度使用，是否处于可视状态
    private var isHidden: Boolean = false
    /**
     * Sum of every dy since the listener was added or the last reset by reload or scrollBackTop.
     * For example, scrolls of 120 then -40 leave 80.
     */
    private var scrollY = 0

    /**
     * Without dispatch, the tab position is always 1.
     */
    override fun getTabPosition(): Int {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "5")){
                return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as Int
            }else{
                return 1
            }

        }
    // check if we need to grayscale or not when pull-to-refresh
    private var shouldRefresh: Boolean = false


    /**
     * Resolves only through a parent fragment that implements IHomePageVMProvider; with no parent,
     * or a parent of another type, it is null.
     */
    private val parentViewModel: HomePageVM?
        get(){
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "18")){
                return surgeon!!.`surgeon$dispatch`("18", arrayOf(this)) as HomePageVM?
            }else{
                val fragment = parentFragment
                return if (fragment is IHomePageVMProvider) {
                    (fragment as IHomePageVMProvider).providerHomePageVM()
                } else null

            }

        }

    // 尝试重刷灰度标识
    private fun tryRefreshIdentity() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "13")){
            surgeon!!.`surgeon$dispatch`("13", arrayOf(this))
        }else{
            // The flag is cleared before the activity check, so one refresh event leads to at most
            // one gray check, even when that check is skipped because there is no activity.
            if (shouldRefresh) {
                shouldRefresh = false
                // The activity null test comes first because requireActivity throws when the
                // fragment has no activity.
                if (activity != null && requireActivity().getWindow() != null) {
                    GrayManager.getInstance().checkGrayOnPullRefresh(requireActivity().getWindow().getDecorView())
                }
            }

        }

    }

    // on event subscriber for fragment refresh
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshPageEvent?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "11")){
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this, event))
        }else{
            // Only marks the need; tryRefreshIdentity does the check later, from onResume or
            // setUserVisibleHint(true).
            shouldRefresh = true //Need to check identity info on refresh
        }

    }

    override fun onRecycleViewCreated() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "10")){
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this))
        }else{
            super.onRecycleViewCreated()
            // Updates scrollY on each scroll and grays or clears the decor view against
            // GrayManager's threshold.
            recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override  fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "1")){
                        surgeon!!.`surgeon$dispatch`("1", arrayOf(this, recyclerView, dx, dy))
                    }else{
                        super.onScrolled(recyclerView, dx, dy)
                        scrollY += dy
                        if (activity != null && requireActivity().getWindow() != null) {
                            // A negative threshold turns scroll graying off. With a threshold of
                            // 300, scrollY 250 keeps the view gray and 350 clears it.
                            if (0 <= GrayManager.getInstance().scrollYThreshold()) {
                                if (scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                                    GrayManager.getInstance().makeViewGrayForScroll(scrollY, requireActivity().getWindow().getDecorView())
                                } else {
                                    GrayManager.getInstance().clearViewGrayForScroll(scrollY, requireActivity().getWindow().getDecorView())
                                }
                            }
                        }
                    }

                }
            })
            // 添加首页搜索下方的placeholder名称展示上报
            val trackMap = hashMapOf("spm-cnt" to pageSPMB)
            // The search bar expose event is reported each time the recycler view is created,
            // tagged with pageSPMB as spm-cnt.
            DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose",
                    0, trackMap)
        }

    }

    override val hardCodePageName: String
        get(){
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "17")){
                return surgeon!!.`surgeon$dispatch`("17", arrayOf(this)) as String
            }
            // Without dispatch, the fixed page name constant from the companion is used.
            return HARD_CODE_C_PAGE_NAME
        }

    override val subBizName: String
        get(){
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")){
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String
            }
            // Without dispatch, the sub-business name is always this fixed string.
            return "sub_biz_to_c_v2"
        }

    override fun initViewModel() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")){
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this))
        }else{
            // Creates the view model once; later calls keep the existing myViewModel.
            if (myViewModel == null) {
                myViewModel = ViewModelProviders.of(this).get(V11TocRecTabVM::class.java)
                // Passing this as the provider lets V11TocRecTabVM reach the parent page view
                // model through providerHomePageVM.
                if (myViewModel is V11TocRecTabVM) {
                    (myViewModel as V11TocRecTabVM).setHomePageVMProvider(this)
                }
            }

        }

    }

    override val className: String
        get() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")){
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as String
        }else{
            return TOC_CLASS_NAME
        }

    }

    override val assetName: String
        get() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")){
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        }else{
            // Uses the 2C scene bean's asset name; when the bean or its asset name is null, it
            // falls back to the bundled JSON path.
            val homeSceneBean2C = V10HomeRepository.homeSceneBean2C
            val assetNameFromBean = homeSceneBean2C?.getProtocolAssetName()
            return if (assetNameFromBean != null) assetNameFromBean else "cyber_v2_home2c/source_2c_data_asset.json"

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")){
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, savedInstanceState))
        }else{
            super.onCreate(savedInstanceState)
            // Points the cyber context at this fragment after the base onCreate has run.
            cyberContext.fragment = this

        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "9")){
            surgeon!!.`surgeon$dispatch`("9", arrayOf(this, hidden))
        }else{
            super.onHiddenChanged(hidden)
            // Recorded so reload and scrollBackTop skip re-graying while the tab is hidden.
            isHidden = hidden
            if (!hidden) {
                // Components are refreshed only when the fragment becomes shown, not when it is
                // hidden.
                refreshComponentWhenResume()
            }
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "12")){
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this, isVisibleToUser))
        }else{
            // The gray check runs before the base class handles the new visibility.
            if (isVisibleToUser) {
                tryRefreshIdentity()
            }
            super.setUserVisibleHint(isVisibleToUser)

        }

    }

    override fun reload() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "8")){
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this))
        }else{
            super.reload()
            // Resetting to 0 matches the list's top position, so later dy values add up from the
            // top, and the view is grayed as at scrollY 0.
            scrollY = 0
            if (!isHidden && activity != null && activity?.getWindow() != null) {
                GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity?.getWindow()?.getDecorView())
            }

        }

    }

    override fun scrollBackTop() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "7")){
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this))
        }else{
            super.scrollBackTop()
            // Same reset as reload: scrollY starts from 0 and the gray state is set for the top
            // unless hidden.
            scrollY = 0
            if (!isHidden && activity != null && activity?.getWindow() != null) {
                GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity?.getWindow()?.getDecorView())
            }

        }

    }

    override fun onResume() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "14")){
            surgeon!!.`surgeon$dispatch`("14", arrayOf(this))
        }else{
            super.onResume()
            // Runs the pending gray check, if any, each time the fragment resumes.
            tryRefreshIdentity()
        }

    }

    override fun onPageAppear() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "15")){
            surgeon!!.`surgeon$dispatch`("15", arrayOf(this))
        }else{
            // The interactive manager is told of the resume only while the user-visible hint is
            // true.
            if (userVisibleHint) {
                InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this)
            }
            super.onPageAppear()

        }

    }

    override fun postToTop() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "16")){
            surgeon!!.`surgeon$dispatch`("16", arrayOf(this))
        }else{
            val mainView = recycleView
            // Scrolls to top 400 ms after the call, through the companion helper; nothing is
            // posted when recycleView is null.
            mainView?.postDelayed({ postScrollBackTop(this@V11CyberV2ToCRecFragment) }, 400)

        }

    }

    override fun providerHomePageVM(): HomePageVM? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "19")){
            return surgeon!!.`surgeon$dispatch`("19", arrayOf(this)) as HomePageVM?
        }else{
            // Returns the parent fragment's page view model, which can be null.
            return parentViewModel

        }

    }


    companion object {
        @Transient
        private var surgeonFlag : ISurgeon? = null
        const val TOC_CLASS_NAME = "CyberV2ToCRecFragment"

        const val HARD_CODE_C_PAGE_NAME = "pegasus_3974344"



        /**
         * 传入必备的解析配置信息arguments
         *
         * @return 推荐流页面
         */
        @JvmStatic
        fun newInstance(args: Bundle): V11CyberV2ToCRecFragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")){
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this, args)) as V11CyberV2ToCRecFragment
            }else{
                // 为 Fragment 设置用于 Cache 的 key
                val bundle = Bundle()
                bundle.putAll(args)
                // Copies args so the caller's bundle is left unchanged; cache_key overwrites any
                // value the caller put under that key.
                bundle.putString("cache_key", TOC_CLASS_NAME)
                val fragment = V11CyberV2ToCRecFragment()
                fragment.setArguments(bundle)
                return fragment

            }

        }

        // 注册首页原生组件
        init {
            // HomeManager is initialized before the two native components are registered; this
            // block runs once, when the companion is first used.
            HomeManager.init()
            // Each factory builds a new component from the context and cyber context passed in;
            // both are registered under "hao_huo" with a null second argument.
            NativeComponentManager.register("hao_huo", null,
                "c_homepage_recommend_undertake_card") { context, cyberContext ->
                UndertakeCardComponent(context,
                        cyberContext)
            }
            NativeComponentManager.register("hao_huo", null,
                "c_homepage_taobao_similar_card") { context, cyberContext ->
                TaobaoSimilarCardComponent(context,
                        cyberContext)
            }
        }

        private fun postScrollBackTop(fragment: V11CyberV2ToCRecFragment) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "22")){
                surgeon!!.`surgeon$dispatch`("22", arrayOf(fragment))
            }else{
                // Calls the fragment's own scrollBackTop, so scrollY and the gray state are reset
                // just as for a direct call.
                fragment.scrollBackTop()

            }

        }
    }
}
