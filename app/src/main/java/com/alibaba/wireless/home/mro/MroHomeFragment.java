/*
 * Shows a home screen of category tabs on top of V9HomeFragment, with its own layout, repository,
 * navigator bar and tab theme. On creation it binds the repository's cached layout data. Once the
 * launch completes, it calls loadData(false), and bindData compares the new tab list with the
 * adapter's. It then either swaps in the new tabs or reloads the current tab. The tab list comes
 * from the second component of the layout data, and parsing it also sets the tab theme config and
 * the exposure-tracking fields used elsewhere. A pop-up URL is read from a remote config on a
 * background thread each time the fragment resumes or becomes visible again.
 */
package com.alibaba.wireless.home.mro;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.utils.HomeTraceLogger;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9HomeTabAdapter;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.home.v9.V9ViewPager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MroHomeFragment extends V9HomeFragment {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static MroHomeFragment newInstance() {
        return new MroHomeFragment();
    }

    public static MroHomeFragment newInstance(Bundle args) {
        MroHomeFragment fragment = new MroHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The margin below is applied only on notched devices from Lollipop up, and only if the
        // bar exists and its layout params carry margins; the bar is then pushed below the status
        // bar.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mroNavigatorBar!=null) {
            int mStatusBarHeight = DisplayUtil.getStatusBarHeight();
            if(mroNavigatorBar.getLayoutParams() instanceof  ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mroNavigatorBar.getLayoutParams()).topMargin = mStatusBarHeight;
                mroNavigatorBar.requestLayout();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onHiddenChanged, this sends the pop-up message on each resume and on each
        // un-hide, not just once.
        showPoplayerByLocal();
    }

    @Override
    protected void initHomeRepository() {
        // The repository supplies both the cached page data and the first tab's layout protocol
        // passed to each new V9HomeTabAdapter.
        mRepository = new MroHomeRepository();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_mro;
    }

    /**
     * Set in initV9HomeFragment and read by onCreateView and initNavigator.
     */
    private MroNavigatorBar mroNavigatorBar;

    /**
     * Binds the layout's views first, because both bind paths below use viewPager, tabLayout and
     * frameLayout. With useCache, only the tabs are built from the cache; otherwise bindData also
     * sets up the navigator, diffs the tabs and applies the theme.
     */
    @Override
    protected void initV9HomeFragment(View view, boolean useCache) {
        //初始化view
        frameLayout = view.findViewById(R.id.tabs_container);
        mroNavigatorBar = view.findViewById(R.id.home_navigator);
        viewPager = view.findViewById(R.id.home_frag_content);
        // Passing this compiles only because the fragment implements ViewPager's page-change
        // listener.
        viewPager.addOnPageChangeListener(this);
        tabLayout = view.findViewById(R.id.rv_home_tab);
        tabLayout.setLineColor(getResources().getColor(R.color.white_ffffff));
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);
        mRootView = view.findViewById(R.id.root_view);
        HomeTraceLogger.homeFragmentInit();
        HomeApmMonitor.getInstance().log("V9HomeFragment bindCacheData time : " + System.currentTimeMillis());
        if (useCache) {
            bindCacheData(mRepository.getDataFromCache());
        } else {
            bindData(mRepository.getDataFromCache(), false);
        }
        HomeApmMonitor.getInstance().onHomeBindCacheDataFinish();
        // Only onLaunchCompleted acts: it fetches fresh data without refresh and then marks the
        // page interactive, so isInteractive is still false while loadData(false) starts.
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
            @Override
            public void onLaunchInteractive() {
            }

            @Override
            public void onLaunchSKIInteractive() {
            }

            @Override
            public void onLaunchCompleted() {
                loadData(false);
                isInteractive = true;
            }
        });

    }



    /**
     * Builds tabs from cached data without touching the navigator or the tab theme. The first call
     * creates the adapter and links the pager and tab bar. Later calls swap the tab list and
     * re-link the tab bar so its tab titles follow the new list. Null data is ignored.
     */
    @Override
    protected void bindCacheData(LayoutProtocolDO mPageData) {
        if (mPageData == null) {
            return;
        }
        HomeTraceLogger.homeV9BindData();
        this.mPageData = mPageData;

        List<V9TabItem> tabs = getTabListData(this.mPageData);
        if (mHomeTabAdapter == null) {
            mHomeTabAdapter = new V9HomeTabAdapter(getChildFragmentManager(), tabs
                    , mRepository.getFirstTabLayoutProtocal()
                    , this);

            if (null != mOnStickScrollListener) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            mHomeTabAdapter.setTabs(tabs);
            mHomeTabAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
        }
        HomeApmMonitor.getInstance().log("V9HomeFragment bindDataFinish time : " + System.currentTimeMillis());
    }

    @Override
    protected void bindData(LayoutProtocolDO mPageData, boolean isRefresh) {
        if (mPageData == null) {
            return;
        }
        HomeTraceLogger.homeV9BindData();
        this.mPageData = mPageData;
        // Navigator failures are swallowed so tab binding below still runs.
        try {
            initNavigator();
            getNavigatorSlideData(this.mPageData);
        } catch (Exception e) {
        }

        // diff stays false when the adapter has just been created here or when it exists with a
        // null tab list; only an existing adapter with tabs is compared.
        boolean diff = false;

        List<V9TabItem> tabs = getTabListData(this.mPageData);
        if (mHomeTabAdapter != null && mHomeTabAdapter.getTabs() != null) {
            diff = checkDiff(mHomeTabAdapter.getTabs(), tabs);
        } else if (mHomeTabAdapter == null) {
            mHomeTabAdapter = new V9HomeTabAdapter(getChildFragmentManager(), tabs
                    , mRepository.getFirstTabLayoutProtocal()
                    , this);

            if (null != mOnStickScrollListener) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // Runs after getTabListData, which sets the tabConfig this reads.
        setTabTheme();
        if (diff) {
            if (mHomeTabAdapter == null) {
                mHomeTabAdapter = new V9HomeTabAdapter(getChildFragmentManager(), tabs
                        , mRepository.getFirstTabLayoutProtocal()
                        , this);

                if (null != mOnStickScrollListener) {
                    mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
                }
                viewPager.setAdapter(mHomeTabAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                mHomeTabAdapter.setTabs(tabs);
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setupWithViewPager(viewPager);
            }
        } else {
            // When the tabs have not changed, the current tab reloads in place, but only if its
            // fragment is attached and is refreshable.
            if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
                if (mHomeTabAdapter.getCurrentRefreshableFragment() != null) {
                    mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                }
            }
        }
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        viewPager.setOffscreenPageLimit(5);
        HomeApmMonitor.getInstance().log("V9HomeFragment bindDataFinish time : " + System.currentTimeMillis());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("MroHomeFragment", "onHiddenChanged"+hidden);
        if(!hidden){
            showPoplayerByLocal();
        }
    }

    private void showPoplayerByLocal(){
        // The config lookup and message send run off the main thread; the fragment does not wait
        // for them.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                String url = getUserPopUrl();
                MroHomeUitl.sendMessageToPoplayer(url);
            }
        });
    }

    private String getUserPopUrl(){
        JSONObject bizSetting = (JSONObject) SpacexServiceSupport.instance().getData("mro_biz_setting","mro_home_setting",null);
        String popLayer;
        // Without the setting, a fixed page URL is used. With it, the home_poplayer value is used
        // as is, including null when the key is absent.
        if(bizSetting !=null){
            popLayer = bizSetting.getString("home_poplayer");
        }else {
            popLayer = "https://show.1688.com/brand/maijia/r8bs80u0.html?__pageId__=187492&cms_id=187492&wh_pha=true";
        }
        return popLayer;
    }

    /**
     * Expects at least two components and component data whose categoryConfig.list.items is
     * present; the tab list is those items in order. As a side effect, it sets slideArg1 to
     * type_id (e.g. type "tab" and id 7 give "tab_7"), slideSpmc and tabConfig. It also turns off
     * hot words on the pager and sends one exposure event with spm-cnt. Both bind paths call it,
     * so each bind sends an exposure.
     */
    @Override
    protected List<V9TabItem> getTabListData(LayoutProtocolDO layoutProtocolDO) {
        List<V9TabItem> allTabLayoutProtocal = new ArrayList<>();

        CTComponentDO componentDO = layoutProtocolDO.getComponents().get(1);
        slideArg1 = componentDO.getComponentType();
        slideArg1 = slideArg1 + "_" + componentDO.getId();
        slideSpmc = componentDO.getSpmc();
        CategoryComponentResponse response = JSON.parseObject(componentDO.getComponentData(), CategoryComponentResponse.class);
        allTabLayoutProtocal.addAll(response.categoryConfig.list.items);
        if (response.staticPromotionConfig != null) {
            tabConfig = response.staticPromotionConfig;
        } else {
            // Without a promotion config, a non-white theme on #FFFFFF is used, so setTabTheme
            // chooses the dark text branch.
            tabConfig = new CategoryConfig();
            tabConfig.isWhiteStyle = "false";
            tabConfig.bgImageColor= "#FFFFFF";
        }
        viewPager.setAbTextHotWords(false);
        HashMap<String, String> map = new HashMap<>();

        map.put("spm-cnt", slideSpmc);
        DataTrack.getInstance().viewExpose(null, slideArg1, 0L, map);
        return allTabLayoutProtocal;
    }


    @Override
    protected boolean checkDiff(List<V9TabItem> oldItems, List<V9TabItem> newItems) {
       // Gives the same result as the parent's comparison.
       return super.checkDiff(oldItems,newItems);
    }

    @Override
    protected void initNavigator() {
        // A fresh non-white, white-background config is set on the bar on every bindData, whatever
        // the page data holds.
        config = new Config();
        config.isWhiteStyle = "false";
        config.backgroundColor = "#FFFFFF";
        mroNavigatorBar.setConfig(config);
    }

    /**
     * The body is empty, so the call in bindData does nothing for this page.
     */
    @Override
    protected void getNavigatorSlideData(LayoutProtocolDO layoutProtocolDO) {
    }


    @Override
    protected void setTabTheme() {
        // The white style needs isWhiteStyle to parse as true (case-insensitive "true") and a
        // non-empty bgImageColor, which Color.parseColor must accept or it throws. Any other case,
        // including a null tabConfig, falls to dark #222222 text on a white background.
        // isWhiteStyle records which branch ran.
        if (tabConfig != null && Boolean.parseBoolean(tabConfig.isWhiteStyle) && !TextUtils.isEmpty(tabConfig.bgImageColor)) {
            frameLayout.setBackgroundColor(Color.parseColor(tabConfig.bgImageColor));

            tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFFFFF"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
            tabLayout.requestLayout();
            isWhiteStyle = true;
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#222222"),
                    Color.parseColor("#222222"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#222222"));
            tabLayout.requestLayout();
            frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            isWhiteStyle = false;
        }

    }
}
