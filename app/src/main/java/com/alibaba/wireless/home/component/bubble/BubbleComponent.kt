/*
 * Shows and hides a floating bubble anchored to the home page's Lottie search icon, driven by tab
 * selection, lifecycle, login and search hot-word events. The secondary constructor sets things up
 * in a fixed order: it reads the view model and starting tab from the fragment, finds the views
 * and builds the FindFactoryBubbleManager in init, then attaches and registers search and tab
 * listeners in onBind. Selecting the tab at index 1 shows the bubble when FactoryAgentConfig and
 * the manager allow it, and other tabs hide it. Hot words from the search service are forwarded to
 * the manager. onDestroy removes the login, search and tab listeners and destroys the manager.
 */
package com.alibaba.wireless.home.component.bubble

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.component.tabbar.vm.TabComponentVM
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig
import com.alibaba.wireless.home.homepage.tab.TabUtils
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse
import com.alibaba.wireless.home.v10.floatingLayer.FindFactoryBubbleManager
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener
import com.alibaba.wireless.homebase.service.biz.search.ISearchService
import com.alibaba.wireless.homebase.service.biz.tab.ITabService
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.user.MemberServiceHolder

class BubbleComponent : BaseComponent {

    private var mContext: Context? = null
    private var mServiceCenter: ServiceCenter? = null
    private var mTabComponentVM: TabComponentVM? = null
    private var mFindFactoryBubbleManager: FindFactoryBubbleManager? = null
    private var animationView: LottieAnimationView? = null
    /**
     * Last value passed to onHiddenChanged; onResume reads it so it hides the bubble only while
     * the home page is showing.
     */
    private var isHidedHomepage = false

    /**
     * Seeded from TabUtils when a fragment exists, otherwise left at 0. It is updated after
     * handleFactoryBubbleOnTabChange runs, so it still holds the previous index during that call.
     */
    var currentPosition: Int = 0

    private val v10HomeSearchHotWordChangeListener = object : V10HomeSearchHotWordChangeListener {
        override fun searchHotWordChange(responseModel: V10SearchBarResponse?, isCache: Boolean) {
            // A null response is ignored, and a null config or factoryHotWords leaves the
            // manager's hot words unchanged.
            val responseModel = responseModel ?: return
            val hotWordJSONArray = responseModel.config?.factoryHotWords
            if (hotWordJSONArray != null) {
                updateFactoryHotwordData(hotWordJSONArray)
            }
        }
    }

    private val tabSelectedListener = object : OnTabSelectedListener {
        override fun onPageSelected(position: Int) {
            handleFactoryBubbleOnTabChange(position)
            currentPosition = position
        }

        override fun onPageScrollStateChanged(position: Int) {
        }
    }

    private var mLoginListener: LoginListener = object : LoginListener {
        override fun success() {
        }

        override fun cancel() {
            // Hides only if the user is still logged out after cancelling and a manager exists.
            if (!MemberServiceHolder.getInstance().isLogin && mFindFactoryBubbleManager != null) {
                hideFactoryBubble()
            }
        }

        override fun failured() {
        }

        override fun weedout() {
        }

        override fun isOnlyCallback(): Boolean {
            return false
        }
    }

    /**
     * Used only through this(lifeCycleOwner) by the public constructor, so BaseComponent is set up
     * before the fields are filled.
     */
    private constructor(lifeCycleOwner: LifecycleOwner) : super(lifeCycleOwner) {}

    constructor(lifeCycleOwner: LifecycleOwner, context: Context, rootView: View,
                serviceCenter: ServiceCenter) : this(lifeCycleOwner) {
        mContext = context
        mServiceCenter = serviceCenter
        // The fragment comes from BaseComponent; when it is null, mTabComponentVM stays null and
        // currentPosition keeps 0.
        val fragment: Fragment? = fragment
        if (fragment != null) {
            mTabComponentVM = ViewModelProviders.of(fragment).get(TabComponentVM::class.java)
            currentPosition = TabUtils.getCurTabPosition(serviceCenter)
        }
        // init must run before onBind: the listeners registered there act through the manager
        // built in init, and with no manager every callback does nothing.
        init(rootView)
        attach()
        onBind()
    }

    /**
     * Any enabled factory agent or hidden guide vetoes the bubble; otherwise the manager decides,
     * and a null manager counts as false.
     */
    private fun canShowFactoryBubble(): Boolean {
        if (FactoryAgentConfig.isEnabled()) {
            return false
        }
        if (FactoryAgentConfig.isZgcGuideHidden()) {
            return false
        }
        return if (mFindFactoryBubbleManager?.canShowBubble() == true) {
            true
        } else false
    }

    /**
     * For example, selecting index 1 shows the bubble if allowed, while selecting 0 or 2 hides it.
     * Exceptions from the manager are swallowed so tab switching carries on.
     */
    private fun handleFactoryBubbleOnTabChange(tabIndex: Int) {
        if (mFindFactoryBubbleManager == null) {
            return
        }
        try {
            if (tabIndex == 1) {
                if (canShowFactoryBubble()) {
                    showFactoryBubble()
                }
            } else {
                hideFactoryBubble()
            }
        } catch (e: Exception) {
        }
    }

    private fun initFactoryBubbleManager(root: ViewGroup?) {
        // The manager is built only when the Lottie view, the container and the activity are all
        // present; otherwise it stays null and every bubble method is a no-op.
        if (animationView != null && root != null && activity != null) {
            mFindFactoryBubbleManager = FindFactoryBubbleManager(activity, root, animationView)
        }
    }

    fun hideFactoryBubble() {
        if (mFindFactoryBubbleManager != null) {
            mFindFactoryBubbleManager!!.hideBubble()
        }
    }

    fun init(rootView: View) {
        // These casts throw if either view is missing or of another type.
        val root = rootView.findViewById<View>(R.id.layout_container_home) as ViewGroup
        animationView = rootView.findViewById<View>(R.id.search_navigator_center_photo_search_exp_lottie) as LottieAnimationView
        // The icon is made visible with a static drawable before the manager receives it.
        animationView!!.visibility = View.VISIBLE
        animationView!!.setImageResource(R.drawable.v11_home_search_icon_2b)
        initFactoryBubbleManager(root)
    }

    /**
     * Listeners are registered only with a service center; a missing search or tab sub-service is
     * skipped.
     */
    override fun onBind() {
        super.onBind()
        if (mServiceCenter != null) {
            val searchService = mServiceCenter!!.findSubService(ISearchService::class.java)
            searchService?.registerSearchHotWordChangeListener(
                    v10HomeSearchHotWordChangeListener)
            val tabService = mServiceCenter!!.findSubService(ITabService::class.java)
            tabService?.addTabSelectedListener(tabSelectedListener)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Paired with the removal in onDestroy.
        MemberServiceHolder.getInstance().addLoginListener(mLoginListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        MemberServiceHolder.getInstance().removeLoginListener(mLoginListener)
        if (mFindFactoryBubbleManager != null) {
            mFindFactoryBubbleManager!!.destroy()
        }
        if (mServiceCenter != null) {
            val searchService = mServiceCenter!!.findSubService(ISearchService::class.java)
            searchService?.unregisterSearchHotWordChangeListener(
                    v10HomeSearchHotWordChangeListener)
            val tabService = mServiceCenter!!.findSubService(ITabService::class.java)
            tabService?.removeTabSelectedListener(tabSelectedListener)
        }
    }

    /**
     * Only showing the page (false) hides the bubble; hiding the page just records the flag.
     */
    fun onHiddenChanged(isHidedHomepage: Boolean) {
        this.isHidedHomepage = isHidedHomepage
        if (!isHidedHomepage && mFindFactoryBubbleManager != null) {
            hideFactoryBubble()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (mFindFactoryBubbleManager != null) {
            // Pause uses hideImmediately, unlike the hideBubble used everywhere else.
            mFindFactoryBubbleManager!!.hideImmediately()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A logged-in user returning to a visible home page has the bubble hidden.
        if (MemberServiceHolder.getInstance().isLogin
                && !isHidedHomepage
                && mFindFactoryBubbleManager != null) {
            hideFactoryBubble()
        }
    }

    fun showFactoryBubble() {
        if (mFindFactoryBubbleManager == null) {
            return
        }
        // Re-applies the same checks as tab selection, so direct callers also respect the config
        // and the manager.
        if (canShowFactoryBubble()) {
            if (mFindFactoryBubbleManager != null) {
                mFindFactoryBubbleManager!!.showBubble()
            }
        }
    }

    /**
     * The array is passed through as is, including null, when a manager exists.
     */
    fun updateFactoryHotwordData(hotWordJSONArray: JSONArray?) {
        if (mFindFactoryBubbleManager != null) {
            mFindFactoryBubbleManager!!.updateFactoryHotwordData(hotWordJSONArray)
        }
    }
}
