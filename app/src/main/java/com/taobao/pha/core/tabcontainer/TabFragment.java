/*
 * Hosts a tab container: a full-size page area that holds child page fragments and, when the model
 * has more than one tab item, a bottom tab bar laid over it. onCreate reads a serialized
 * PHAContainerModel and build flags from the arguments. onCreateView builds the root view, or
 * reuses it. onViewCreated then builds either the first page alone or the selected manifest page
 * plus the tab bar, and does this only once. Tab changes run through updateActionBar and then
 * selectPage. selectPage shows or adds the target child fragment and hides or removes the previous
 * one in a single transaction, tracking it in mCurrentTab. mContainerModel, mCurrentTab, mTabView,
 * the page container's bottom margin and mTabBarHeight are shared by the build, switch, visibility
 * and animation methods, and a single animator field lets only one tab bar animation run at a
 * time.
 */
package com.taobao.pha.core.tabcontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.ITabBarHandler;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.List;

public class TabFragment extends Fragment {
    public static final String TAG_FRAGMENT = "tag_tab_fragment";
    /**
     * Tag under which both initial build methods add the first page fragment; updateTabPageData
     * and getCurrentPage look the fragment up by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";

    /**
     * Holds the child page fragments, since every add uses its id. Its bottom margin is changed to
     * leave room for the tab bar, and casts elsewhere rely on its FrameLayout params being
     * MarginLayoutParams.
     */
    private FrameLayout mPageContainer;
    /**
     * Vertical wrapper around mTabView, created only by buildTabBar when there are at least two
     * tab items; while it is null, showWithAnimation and hideWithAnimation report failure.
     */
    private LinearLayout mBottomBarContainer;
    /**
     * Kept across view destruction so that onCreateView can return the same root, with its child
     * fragment views still inside, when the "__fix_fragment__" flag is on.
     */
    private ViewGroup mRootView;

    /**
     * Comes from the arguments or from updateTabPageData. Its pages are changed in place by
     * updatePageProperties, updateActionBar and selectPage, so those edits persist for later tab
     * switches.
     */
    private PHAContainerModel mContainerModel;

    /**
     * Fragment shown now; selectPage hides or removes it on the next switch. It stays null after
     * buildInitialPageFragment until updateTabPageData or a switch sets it.
     */
    private Fragment mCurrentTab;
    /**
     * Fetched once when the instance is created; it may be null, and every use checks for that.
     */
    private IUserTrack mUserTrack = PHAGlobal.instance().phaContainerUserTrackHandler();

    /**
     * If both build flags are true, onViewCreated takes this initial-page path and ignores the
     * manifest flag.
     */
    private boolean mBuildPageInitial;
    private boolean mBuildPageManifest;
    /**
     * In manifest mode, every tracking call is skipped when this is true or when the model's
     * pageUrl is empty.
     */
    private boolean mDisableNativeStatistic;
    /**
     * Set after the first build so that a view recreated with the "__fix_fragment__" flag on does
     * not add page fragments a second time.
     */
    private boolean mIsReady;
    private TabView mTabView;

    /**
     * Most recent tab bar animation; while it runs, both show and hide calls fail at once rather
     * than queueing.
     */
    private ValueAnimator animator;

    /**
     * Pixel height worked out in buildTabBar. It stays 0 until then, so a show or a margin update
     * before the bar is built uses a height of 0.
     */
    private int mTabBarHeight = 0;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.loge("TAB", "TabFragment onCreate");
        Bundle arguments = getArguments();
        if (null != arguments) {
            if (arguments.containsKey("key_pha_model")) {
                mContainerModel = (PHAContainerModel) arguments.getSerializable("key_pha_model");
            }

            mBuildPageInitial = arguments.getBoolean("key_build_page_initial", false);
            mBuildPageManifest = arguments.getBoolean("key_build_page_manifest", false);
            mDisableNativeStatistic = arguments.getBoolean("key_build_page_disable_native_statistic",
                false);
        }

        if (mUserTrack != null && mContainerModel != null) {
            LogUtils.logd("PHA_UT", "TabFragment onCreate updatePageName:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
                }
            } else {
                mUserTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        final boolean fixFragment = config != null && "true".equals(
            config.getConfig("__fix_fragment__", "true"));
        if (fixFragment && null != mRootView) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).endViewTransition(mRootView);
                ((ViewGroup)parent).removeAllViews();
            }
            return mRootView;
        }
        mPageContainer = new FrameLayout(getContext());
        mPageContainer.setId(R.id.fragment_tab_page_container);
        // The background is parsed only when the model gives a non-empty color; otherwise the
        // container keeps no background of its own.
        if (null != mContainerModel && !TextUtils.isEmpty(mContainerModel.backgroundColor)) {
            mPageContainer.setBackgroundColor(CommonUtils.parseColor(mContainerModel.backgroundColor));
        }
        FrameLayout rootLayout = new FrameLayout(getContext());
        // Added first so that the tab bar, which is added to the root later, draws above the page
        // area.
        rootLayout.addView(mPageContainer, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));

        mRootView = rootLayout;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        final boolean fixFragment = config != null && "true".equals(
            config.getConfig("__fix_fragment__", "true"));
        if (fixFragment && mIsReady) {
            return;
        }
        if (mBuildPageInitial) {
            buildInitialPageFragment(mContainerModel);
        } else if (mBuildPageManifest) {
            buildPageFragmentFromManifest(mContainerModel);
        }
        mIsReady = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        final boolean fixFragment = config != null && "true".equals(
            config.getConfig("__fix_fragment__", "true"));
        if (fixFragment && null != mRootView) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).endViewTransition(mRootView);
                ((ViewGroup)parent).removeAllViews();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onAttach skipPate");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.skipPage(getActivity());
                }
            } else {
                mUserTrack.skipPage(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onPause pageDisappear");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.pageDisappear(getActivity());
                }
            } else {
                mUserTrack.pageDisappear(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserTrack != null && null != mContainerModel) {
            LogUtils.logd("PHA_UT",
                "TabFragment onResume pageAppear:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.pageAppear(getActivity(), mContainerModel.pageUrl);
                }
            } else {
                mUserTrack.pageAppear(getActivity(), mContainerModel.pageUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof ViewPagerFragment) {
                    List<Fragment> fragmentList = ((ViewPagerFragment)f).getChildFragmentManager().getFragments();
                    if (null != fragmentList) {
                        for (Fragment childF : fragmentList) {
                            childF.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd("TabFragment onDestroy pageInstances clear");
        if (mUserTrack != null) {
            mUserTrack.destroy();
        }
        if (null != mTabView) {
            mTabView.destory();
        }
        PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
        if (adapter != null && adapter.getTitleBar() != null) {
            adapter.getTitleBar().destroy();
        }
    }

    /**
     * Merges each entry into existing pages whose pagePath has the same URL key from
     * CommonUtils.getUrlKey, checking both top-level pages and their frames. Entries with an empty
     * pagePath or an empty key are skipped. Any exception, such as a JSON entry that cannot be
     * converted, is caught and printed, and merges already done are kept. For example, an entry
     * whose key equals that of pages[1].frames[0] updates that frame, plus any top-level page with
     * the same key.
     */
    public void updatePageProperties(JSONArray pages) {
        if (null == pages) {
            return;
        }
        try {
            for (int i = 0; i < pages.size(); i++) {
                PHAContainerModel.Page newPage = pages.getObject(i, PHAContainerModel.Page.class);
                if (TextUtils.isEmpty(newPage.pagePath)) {
                    continue;
                }
                String newKeyPath = CommonUtils.getUrlKey(newPage.pagePath);
                if (null != mContainerModel) {
                    for (PHAContainerModel.Page page : mContainerModel.pages) {
                        // Frames are matched before their parent, so the continue below skips only
                        // the parent's update and leaves frame updates already applied.
                        for (PHAContainerModel.Page framePage : page.frames) {
                            String keyPath = CommonUtils.getUrlKey(framePage.pagePath);
                            if (TextUtils.isEmpty(newKeyPath) || !TextUtils.equals(newKeyPath, keyPath)) {
                                continue;
                            }
                            updatePageModel(framePage, newPage);
                        }

                        String keyPath = CommonUtils.getUrlKey(page.pagePath);
                        if (TextUtils.isEmpty(newKeyPath) || !TextUtils.equals(newKeyPath, keyPath)) {
                            continue;
                        }
                        updatePageModel(page, newPage);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updatePageModel(PHAContainerModel.Page oldPage, PHAContainerModel.Page newPage) {
        // Copies only non-empty string fields, so a partial entry keeps the old values for
        // anything it omits. pullRefresh is copied unconditionally, even when the entry did not
        // set it.
        if (!TextUtils.isEmpty(newPage.pagePath)) {
            oldPage.pagePath = newPage.pagePath;
        }
        if (!TextUtils.isEmpty(newPage.backgroundColor)) {
            oldPage.backgroundColor = newPage.backgroundColor;
        }
        if (!TextUtils.isEmpty(newPage.titleBarBtnColor)) {
            oldPage.titleBarBtnColor = newPage.titleBarBtnColor;
        }
        if (!TextUtils.isEmpty(newPage.titleBarColor)) {
            oldPage.titleBarColor = newPage.titleBarColor;
        }
        if (!TextUtils.isEmpty(newPage.titleImage)) {
            oldPage.titleImage = newPage.titleImage;
        }
        if (!TextUtils.isEmpty(newPage.titleImageClickUrl)) {
            oldPage.titleImageClickUrl = newPage.titleImageClickUrl;
        }
        if (!TextUtils.isEmpty(newPage.titleTextColor)) {
            oldPage.titleTextColor = newPage.titleTextColor;
        }
        oldPage.pullRefresh = newPage.pullRefresh;
    }

    /**
     * Replaces the model, builds the tab bar at the selected index and updates the title bar. It
     * then makes the initial-page fragment current and gives it the selected index and the
     * matching page model. getView() must already exist, because buildTabBar adds the bar into it.
     */
    public void updateTabPageData(PHAContainerModel containerModel) {
        mContainerModel = containerModel;
        if (null != mContainerModel && null != mContainerModel.tabBar) {
            int tabIndex = mContainerModel.tabBar.selectedIndex;
            buildTabBar((ViewGroup) getView(), tabIndex);

            updateActionBar(tabIndex);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
            if (fragment != null) {
                mCurrentTab = fragment;
                if (fragment instanceof IPageFragment) {
                    IPageFragment pageFragment = (IPageFragment) fragment;
                    pageFragment.setPageIndex(tabIndex);
                    // An index past the end of pages leaves the fragment's page model unchanged
                    // and only updates its index.
                    if (mContainerModel.pages.size() > tabIndex) {
                        pageFragment.updatePageModel(mContainerModel.pages.get(tabIndex));
                    }
                }
            }
        }
    }

    public Fragment getCurrentPage() {
        // Falls back to the tagged initial fragment when no switch has set mCurrentTab yet, as
        // after buildInitialPageFragment.
        if (null != mCurrentTab) {
            return mCurrentTab;
        }
        return getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
    }

    public List getPages() {
        // Returns every child fragment, including hidden ones kept for earlier tabs.
        return getChildFragmentManager().getFragments();
    }

    public boolean isVisibleWithParent() {
        // True only when the fragment is not hidden, its view exists and is VISIBLE, and the
        // user-visible hint is set.
        return !isHidden() && getView() != null
            && getView().getVisibility() == View.VISIBLE && getUserVisibleHint();
    }

    public void setTabBarViewVisibility(int visibility) {
        LogUtils.logi("setTabBarViewVisibility " + visibility);
        // Does nothing when there is no view, no tab bar view, or the bar is already at the
        // requested visibility. Otherwise it also changes the page container's bottom margin: 0
        // for GONE; for other values, 0 when the tab view's mPosition is 2 and mTabBarHeight in
        // every other case.
        if (null == getView()) {
            return;
        }
        View tabBarView = getView().findViewById(R.id.pha_tab_bar_view);
        if (tabBarView == null) {
            return;
        }
        if (tabBarView.getVisibility() == visibility) {
            return;
        }
        tabBarView.setVisibility(visibility);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (visibility == View.GONE) {
            lp.bottomMargin = 0;
        } else {
            if (mTabView != null && mTabView.mPosition == 2) {
                lp.bottomMargin = 0;
            } else {
                lp.bottomMargin = mTabBarHeight;
            }
        }
    }

    private void updateActionBar(int currentIndex) {
        // An index outside pages is ignored. Empty page fields are filled from the container
        // defaults and written back into the page, so they stick for later switches. A title image
        // then clears the title. For example, with an empty page title, a model title "Home" and a
        // model titleImage, the title first becomes "Home" and is then set to "" because the image
        // was inherited.
        if (null == mContainerModel || currentIndex >= mContainerModel.pages.size() || currentIndex < 0) {
            return;
        }
        PHAContainerModel.Page page = mContainerModel.pages.get(currentIndex);
        if (null != page) {
            if (TextUtils.isEmpty(page.title)) {
                page.title = mContainerModel.title;
            }
            if (TextUtils.isEmpty(page.backgroundColor)) {
                page.backgroundColor = mContainerModel.backgroundColor;
            }
            if (TextUtils.isEmpty(page.titleBarColor)) {
                page.titleBarColor = mContainerModel.titleBarColor;
            }
            if (TextUtils.isEmpty(page.titleImage)) {
                page.titleImage = mContainerModel.titleImage;
            }
            if (TextUtils.isEmpty(page.titleBarBtnColor)) {
                page.titleBarBtnColor = mContainerModel.titleBarBtnColor;
            }
            if (TextUtils.isEmpty(page.titleImageClickUrl)) {
                page.titleImageClickUrl = mContainerModel.titleImageClickUrl;
            }
            if (TextUtils.isEmpty(page.titleTextColor)) {
                page.titleTextColor = mContainerModel.titleTextColor;
            }

            if (!TextUtils.isEmpty(page.titleImage)) {
                page.title = "";
            }
            PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
            if (adapter != null && null != adapter.getTitleBar()) {
                adapter.getTitleBar().updateTitleBar(getActivity(), page);
            }
        }
    }

    private void buildTabBar(ViewGroup pageContainer, int tabIndex) {
        // With zero or one tab item no bar is built; the activity is only told about the
        // selection. Otherwise a TabView is created, and each change in it runs updateActionBar
        // and then selectPage. The bar is sized, given a bottom margin rule, and added to the
        // bottom of the root. Callers check tabBar for null before calling.
        if (mContainerModel == null) {
            return;
        }
        if (mContainerModel.tabBar.items.size() <= 1) {
            fireSelectTab(tabIndex);
            return;
        }
        mTabView = new TabView(getContext());
        mTabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
            @Override
            public void onChange(int currentIndex, PHAContainerModel.TabBarItem tabItem, boolean isAnimation) {
                updateActionBar(currentIndex);
                selectPage(currentIndex);
            }
        });
        mTabView.init(mContainerModel);
        // 首先确定screen比例
        float right = CommonUtils.getScreenWidth() / 750f;
        // 按750px为设计稿标准，乘以比例final计算实际px值
        int tabBarHeight;
        // For example, on a 1080 px wide screen with tabBar.height 98, the scale is 1.44 and 98 ×
        // 1.44 = 141.12, which rounds to 141 px. A height of 0 or less falls back to 49 dp.
        if (mContainerModel.tabBar.height > 0) {// 按设计稿翻译的px值
            tabBarHeight = Math.round(mContainerModel.tabBar.height * right);
        } else {
            tabBarHeight = CommonUtils.dp2px(49);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            tabBarHeight
        );
        // Bottom gravity in the root FrameLayout places the bar over the lower edge of the page
        // container, not below it.
        layoutParams.gravity = Gravity.BOTTOM;
        mBottomBarContainer = new LinearLayout(getContext());
        mBottomBarContainer.setId(R.id.pha_tab_bar_view);
        mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabBarHeight);
        mBottomBarContainer.addView(mTabView, params);

        // Takes the alpha byte of the ARGB color. For example, 0xFFFFFFFF gives 255, so the page
        // gets a bottom margin; 0x80FFFFFF gives 128, so no margin is set and the page runs under
        // the translucent bar.
        int alpha = (CommonUtils.parseColor(mContainerModel.tabBar.backgroundColor) >> 24) & 0xFF;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        // Stored whatever the alpha, so later show animations and visibility changes can apply the
        // full height.
        mTabBarHeight = tabBarHeight;
        if (alpha == 255 && null != mPageContainer) {
            lp.setMargins(0, 0, 0, mTabView.mPosition == 2 ? 0 : tabBarHeight);
        }

        // The tab view is selected and the activity notified before the bar is attached to the
        // root.
        mTabView.setSelected(tabIndex);
        fireSelectTab(tabIndex);

        pageContainer.addView(mBottomBarContainer, layoutParams);
    }

    private void fireSelectTab(int tabIndex) {
        // Only acts when the activity implements ITabBarHandler. A negative index is clamped to 0,
        // so -1 becomes 0. The last argument is true only for a found page with a non-empty path
        // and no frames. An index past pages sends null key and href with true.
        if ((getActivity() instanceof ITabBarHandler && mContainerModel != null)) {
            tabIndex = tabIndex > 0 ? tabIndex : 0;
            String tabKey = null;
            String tabHref = null;
            boolean isChildPage = false;
            if (mContainerModel.pages != null && mContainerModel.pages.size() > tabIndex) {
                PHAContainerModel.Page page = mContainerModel.pages.get(tabIndex);
                if (page != null) {
                    isChildPage = page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath);
                    tabKey = page.key;
                    tabHref = page.pagePath;
                }
            }
            ((ITabBarHandler) getActivity()).selectTab(tabIndex, tabKey, tabHref, !isChildPage);
        }
    }

    private void fireTabItemClickEvent(int tabIndex) {
        // Builds {"msgType":"call","func":"tabBarItemClick","param":{"index":n}} and sends it
        // through callJS. It then evaluates two event scripts: "tab_bar_item_click" with the whole
        // message and "tabbaritemclick" with only the params. Nothing is sent when there is no
        // activity or no tab container.
        if (getActivity() != null) {
            JSONObject eventData = new JSONObject();
            eventData.put("msgType", "call");
            eventData.put("func", "tabBarItemClick");
            JSONObject params = new JSONObject();
            params.put("index", tabIndex);
            eventData.put("param", params);

            IPHAContainer container = CommonUtils.getTabContainer(getActivity());
            if (container != null) {
                container.callJS(eventData.toJSONString());

                String eventStr2 = CommonUtils.getEventScriptString("tab_bar_item_click", eventData, null);
                if (!TextUtils.isEmpty(eventStr2)) {
                    container.evaluateJavaScript(eventStr2);
                }
                String eventStr = CommonUtils.getEventScriptString("tabbaritemclick", params, null);
                if (!TextUtils.isEmpty(eventStr)) {
                    container.evaluateJavaScript(eventStr);
                }
            }
        }
    }

    public void switchToPage(int index) {
        // Switches in code: updates the title bar, then the content, then the highlighted tab
        // item. The highlight is skipped only when a config returns something other than "true"
        // for "__enable_tabview_set_select_". Unlike "__fix_fragment__", this option counts as on
        // when there is no config object.
        updateActionBar(index);
        selectPage(index);
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        final boolean enableSetSelect = config != null ? "true".equals(
            config.getConfig("__enable_tabview_set_select_", "true")) : true;
        if (mTabView != null && enableSetSelect) {
            mTabView.setSelected(index);
        }
    }

    private void selectPage(int index) {
        // The click event fires before the bounds check, so even an out-of-range index reaches the
        // script side. offlineResources are copied onto the page before the fragment lookup, so a
        // newly created fragment's bundle carries them.
        fireTabItemClickEvent(index);
        if (mContainerModel == null || mContainerModel.pages == null || mContainerModel.pages.size() <= index || index < 0) {
            return;
        }
        PHAContainerModel.Page page = mContainerModel.pages.get(index);
        if (null != page) {
            page.offlineResources = mContainerModel.offlineResources;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment findFragment = findFragmentByIndexAndPageModel(fragmentManager, index, page);
        // Switching to the tab already shown ends here, after the click event has already fired.
        if (null != mCurrentTab && mCurrentTab == findFragment) {
            return;
        }
        if (page == null) {
            return;
        }
        if (null == fragmentManager) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // show current fragment
        String tabKey = null;
        String tabHref = null;
        ITabBarHandler tabBarHandler = null;
        if (getActivity() != null && getActivity() instanceof ITabBarHandler) {
            tabBarHandler = ((ITabBarHandler) getActivity());
            tabKey = page.key;
            tabHref = page.pagePath;
        }
        // An existing fragment is reused and just shown. The IPageFragment cast holds because the
        // lookup returns only IPageFragment instances.
        if (null != findFragment) {
            if (tabBarHandler != null) {
                tabBarHandler.selectTab(index, tabKey, tabHref, true);
            }
            LogUtils.logi("show fragment " + ((IPageFragment)findFragment).getPageIndex());
            fragmentTransaction.show(findFragment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);

            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            // In manifest mode a page with frames always gets a pager. Otherwise the config
            // decides for each path, and with no config there is no header. The selectTab flag
            // below is false only in the pager case.
            final boolean hasTabHeader = mBuildPageManifest ? true : (config != null ? config.enableTabHeader(page.pagePath) : false);
            if (page.frames.size() > 0 && hasTabHeader) {
                if (tabBarHandler != null) {
                    tabBarHandler.selectTab(index, tabKey, tabHref, false);
                }
                findFragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(),
                    bundle);
            } else {
                if (tabBarHandler != null) {
                    tabBarHandler.selectTab(index, tabKey, tabHref, true);
                }
                findFragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            }
            if (findFragment instanceof IPageFragment) {
                ((IPageFragment)findFragment).setPageIndex(index);
            }
            LogUtils.logi("add fragment " + index);
            // The tag is the page path or "tab_" plus the index; for example, index 3 with an
            // empty path gives "tab_3".
            String fragmentTag;
            if (!TextUtils.isEmpty(page.pagePath)) {
                fragmentTag = page.pagePath;
            } else {
                fragmentTag = "tab_" + index;
            }

            // Each newly created tab fragment is also recorded on the child back stack.
            fragmentTransaction.add(R.id.fragment_tab_page_container, findFragment, fragmentTag
            ).addToBackStack(null);
        }

        // hide old fragment
        if (null != mCurrentTab) {
            // The old page's priority is read through the fragment's index into the current pages.
            // "low" destroys and removes the fragment so it is recreated next time. Any other
            // value, or an index past the end, only hides it so its state is kept.
            boolean isDestroy = false;
            int pageIndex = ((IPageFragment) mCurrentTab).getPageIndex();
            if (mContainerModel.pages.size() > pageIndex) {
                PHAContainerModel.Page oldPage = mContainerModel.pages.get(pageIndex);
                if (null != oldPage) {
                    isDestroy = "low".equals(oldPage.priority);
                }
            }
            if (isDestroy) {
                LogUtils.logi("destroy fragment " + pageIndex);
                ((IPageFragment) mCurrentTab).destroy();
                fragmentTransaction.remove(mCurrentTab);
            } else {
                LogUtils.logi("hide fragment " + pageIndex);
                fragmentTransaction.hide(mCurrentTab);
            }
        }

        // Lets switching go ahead after state is saved, at the cost of these changes possibly
        // being lost on restore. mCurrentTab is updated at once even though the commit runs later.
        fragmentTransaction.commitAllowingStateLoss();
        mCurrentTab = findFragment;
        // The activity title changes only when the page has a non-empty title; otherwise the
        // previous title stays.
        if (!TextUtils.isEmpty(page.title) && getActivity() != null) {
            getActivity().setTitle(page.title);
        }
    }

    // 根据Manifest，切换到对应的tabbar页面
    private void buildPageFragmentFromManifest(PHAContainerModel model) {
        // The page fragment is added before the tab bar is built, so the bar's selection notice
        // and the title bar update follow a fragment that already exists.
        buildManifestPageFragment(model);
        if (null != model && null != model.tabBar) {
            int tabIndex = model.tabBar.selectedIndex;
            buildTabBar((ViewGroup) getView(), tabIndex);

            updateActionBar(tabIndex);
        }
    }

    // 根据Manifest，切换到对应的页面
    private void buildManifestPageFragment(PHAContainerModel model) {
        // selectedIndex is used only when it lies between 1 and pages.size() − 1; otherwise page 0
        // opens. For example, selectedIndex 5 with 3 pages opens page 0.
        if (null != model && model.pages.size() > 0) {
            int currentIndex = 0;
            if (null != model.tabBar && model.tabBar.selectedIndex > 0 && model.tabBar.selectedIndex < model.pages.size()) {
                currentIndex = model.tabBar.selectedIndex;
            }

            PHAContainerModel.Page page = model.pages.get(currentIndex);

            page.offlineResources = model.offlineResources;

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment findFragment;
            // A page with frames or with an empty path gets a pager. The swiper threshold is
            // passed only here, and only when mContainerModel is set.
            if (page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath)) {
                if (mContainerModel != null) {
                    bundle.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                }
                findFragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                findFragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            }

            if (findFragment instanceof IPageFragment) {
                if (null != model && null != model.tabBar) {
                    ((IPageFragment)findFragment).setPageIndex(model.tabBar.selectedIndex);
                }
            }

            // Added under the shared initial tag so that updateTabPageData and getCurrentPage can
            // find it.
            fragmentTransaction.add(R.id.fragment_tab_page_container, findFragment, TAG_FRAGMENT_INITIAL_PAGE)
                .addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
            // Made current so the first selectPage hides or removes it.
            mCurrentTab = findFragment;
        }
    }

    // Manifest中无配置，首次默认打开pages中的第一个页面，此时需要作为初始页面打开
    private void buildInitialPageFragment(PHAContainerModel model) {
        // Always opens page 0. It sets no page index and does not make the fragment current;
        // updateTabPageData does both later.
        if (null != model && model.pages.size() > 0) {
            int currentIndex = 0;
            PHAContainerModel.Page page = model.pages.get(currentIndex);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment findFragment;
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            // A pager is used only when the page has frames and a config object enables the tab
            // header for its path; with no config, a PageFragment is always used.
            if (page.frames.size() > 0 && config != null && config.enableTabHeader(page.pagePath)) {
                findFragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                findFragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            }

            fragmentTransaction.add(R.id.fragment_tab_page_container, findFragment, TAG_FRAGMENT_INITIAL_PAGE)
                .addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private Fragment findFragmentByIndexAndPageModel(FragmentManager fragmentManager, int currentIndex,
                                                     PHAContainerModel.Page page) {
        // A fragment matches only if it is an IPageFragment, its index is not -1 and equals
        // currentIndex, and both page paths have non-empty, equal URL keys. A null page or a
        // fragment with no page model never matches, and the method then returns null.
        if (null != fragmentManager && null != fragmentManager.getFragments() && !fragmentManager.getFragments().isEmpty()) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof IPageFragment) {
                    IPageFragment pageFragment = (IPageFragment) fragment;
                    if (pageFragment.getPageIndex() != -1 && pageFragment.getPageIndex() == currentIndex) {
                        if (page != null && pageFragment.getPageModel() != null) {
                            // if tabs have been changed and scenes have been reset, the pages'indexes of same scenes`view may be changed.
                            // so, it is necessary to check page.pagePath who is the only indentify of page
                            String pagePath = page.pagePath;
                            String pathInHistory = pageFragment.getPageModel().pagePath;
                            String pagePathUrlKey = CommonUtils.getUrlKey(pagePath);
                            String pathInHistoryUrlKey = CommonUtils.getUrlKey(pathInHistory);
                            if (!TextUtils.isEmpty(pagePathUrlKey) && !TextUtils.isEmpty(pathInHistoryUrlKey)
                                && TextUtils.equals(pagePathUrlKey, pathInHistoryUrlKey)) {
                                return fragment;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public void showWithAnimation(int animType, Integer duration, final IDataCallback callback) {
        // Fails when there is no bar or an animation is running, and succeeds at once when the bar
        // is visible with a non-zero height. A bar that is visible but 0 px high, as after a scale
        // hide, is still animated. Success is reported when an animation starts, not when it ends.
        // An animType other than 0, 1 or 2 changes nothing and never calls the callback.
        if (mBottomBarContainer != null) {
            if (animator != null && animator.isRunning()) {
                if (callback != null) {
                    callback.onFail("");
                }
                return;
            }

            if (mBottomBarContainer.getVisibility() == View.VISIBLE && mBottomBarContainer.getHeight() != 0) {// already showing
                if (callback != null) {
                    callback.onSuccess("");
                }
                return;
            }
            LogUtils.logd("show animation: " + animType);
            switch (animType) {
                case 0: {// none
                    // With no animation, visibility, alpha, height and page margin are all
                    // restored in one step.
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    mBottomBarContainer.setAlpha(1);
                    setHeight(mBottomBarContainer, mTabBarHeight);
                    setPageBottom(mTabBarHeight);
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
                case 1: {// fade
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    // Fade restores the full height at once and raises alpha from 0 to 1 over the
                    // given time, 500 ms by default. The page margin is set only on the frame
                    // whose value is 1.
                    setHeight(mBottomBarContainer, mTabBarHeight);
                    animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            mBottomBarContainer.setAlpha(value);
                            if (value == 1.0f) {
                                setPageBottom(mTabBarHeight);
                            }
                        }
                    });
                    animator.setDuration(duration != null ? duration : 500);
                    animator.start();
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
                case 2: {// scale
                    // Scale grows the height from 0 to mTabBarHeight and moves the page margin
                    // with it on every frame. For example, a 141 px bar is about 70 px high
                    // halfway through a 500 ms run.
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    mBottomBarContainer.setAlpha(1);
                    animator = ValueAnimator.ofInt(0, mTabBarHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            setHeight(mBottomBarContainer, value);
                            setPageBottom(value);
                        }
                    });
                    animator.setDuration(duration != null ? duration : 500);
                    animator.start();
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    public void hideWithAnimation(int animType, Integer duration, final IDataCallback callback) {
        // Fails when there is no bar or an animation is running, and succeeds at once when the bar
        // is already GONE. As with showing, success is reported when an animation starts, and any
        // animType other than 0, 1 or 2 changes nothing and never calls the callback.
        if (mBottomBarContainer != null) {
            if (animator != null && animator.isRunning()) {
                if (callback != null) {
                    callback.onFail("");
                }
                return;
            }

            if (mBottomBarContainer.getVisibility() == View.GONE) {
                if (callback != null) {
                    callback.onSuccess("");
                }
                return;
            }
            LogUtils.logd("hide animation: " + animType);
            switch (animType) {
                case 0: {// none
                    // Hides the bar but keeps its height, so a later show with type 0 or 1 only
                    // needs to restore visibility.
                    mBottomBarContainer.setVisibility(View.GONE);
                    setPageBottom(0);
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
                case 1: {// fade
                    // Removes the page margin before the fade, so the page runs under the fading
                    // bar. The bar becomes GONE on the frame whose value is 0.
                    setPageBottom(0);
                    if (mBottomBarContainer.getAlpha() != 0) {
                        animator = ValueAnimator.ofFloat(mBottomBarContainer.getAlpha(), 0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Float value = (Float) animation.getAnimatedValue();
                                mBottomBarContainer.setAlpha(value);
                                if (value == 0) {
                                    mBottomBarContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.setDuration(duration != null ? duration : 500);
                        animator.start();
                    }
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
                case 2: {// scale
                    // Shrinks from the current height to 0, keeping the page margin at 0 on every
                    // frame, and sets GONE at the end. The height stays 0 afterwards, which is why
                    // show restores or animates the height.
                    if (mBottomBarContainer.getHeight() != 0) {
                        animator = ValueAnimator.ofInt(mBottomBarContainer.getHeight(), 0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                setHeight(mBottomBarContainer, value);
                                setPageBottom(0);
                                if (value == 0) {
                                    mBottomBarContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.setDuration(duration != null ? duration : 500);
                        animator.start();
                    }
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    public TabView getTabView() {
        return mTabView;
    }

    private void setHeight(View view, int height) {
        if (view == null ) {
            return;
        }
        // Compares with the last laid-out height and returns early on a match. Otherwise it writes
        // the target into the view's existing layout params, which must not be null, and requests
        // a new layout.
        if (view.getHeight() == height) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.requestLayout();
    }

    public PHAContainerModel getContainerModel() {
        return mContainerModel;
    }

    /**
     * Sets the bottom margin of the page container while the tab bar is animated.
     */
    private void setPageBottom(int bottom) {
        if (null == mPageContainer) {
            return;
        }
        // Acts only when a tab view exists and its mPosition is 1; in every other case the page
        // margin is left as it is.
        if (mTabView == null || mTabView.mPosition != 1) {
            return;
        }
        LogUtils.logd("set page bottom : " + bottom);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        lp.setMargins(0, 0, 0, bottom);
        mPageContainer.requestLayout();
    }
}
