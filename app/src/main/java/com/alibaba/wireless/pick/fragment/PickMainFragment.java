/*
 * Builds a tabbed feed screen. onCreateView inflates the layout, wires the title bar and header
 * views, and then starts four asynchronous requests: tabs, the search-box quantity, user identity
 * and publish authority. Their callbacks fill in those views later. Tab data drives a
 * ViewPagerAdapter of child fragments bound to a DPLTabLayout, and the first tab shown is chosen
 * by matching tabType, taken from the arguments or from selectTab, against each navigation item's
 * jump URL. Clicks go through one onClick switched on view id, and an EventBus subscription held
 * from view creation until onDestroy plays a scale animation on the notice dot. Every method first
 * offers its call to the ISurgeon handler through InstrumentAPI.support and, when that handler is
 * taken, skips its own body.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.pick.repository.PickRepository;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.title.SpmUtil;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the fixed tab item, the create-feed button and the custom
 * title bar views all share the single onClick below, which tells them apart by view id.
 */
public class PickMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Static handler checked at the top of every method under a string key; while
     * InstrumentAPI.support returns false for that key, the normal body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String URL_MY_SUPPLIER = "http://apps.market.example/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";

    /**
     * Already carries a query string, which is why onClick appends the login id and title with "&"
     * rather than "?".
     */
    public static final String URL_SELLER_FEEDS = "https://pages.market.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";

    /**
     * The tab type is stored in the arguments Bundle under "tabType" and read back in onAttach.
     * onAttach calls getArguments() without a null check, so the fragment has to be created with
     * arguments, as this factory does.
     */
    public static Fragment newInstance(String tabType) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{tabType});
        } else {
            PickMainFragment fragment = new PickMainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabType", tabType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Set in onCreateView before loadTabData runs; the tab callback refuses to build pages while
     * it is still null.
     */
    private FragmentManager mChildFragmentManager;
    /**
     * Stays null until the first non-empty tab response arrives, so refresh, selectTab and
     * onResume all check it before using it.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private DPLTabLayout mTabLayout;
    private ImageView ivCreateFeed;

    /**
     * Holds the navigation list last applied to the pager. A new response equal to it is ignored,
     * and selectTab recomputes the tab index from it.
     */
    private List<GetFeedTypeResponseData.NavigationItem> navigationItems;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout mFixedTabItem;

    /**
     * Shows the current day of the month, written by setupNoticeItem.
     */
    private TextView tvCalDay;

    /**
     * Large overlay dot used only by the NoticeAnimEvent animation; it ends hidden again once the
     * animation finishes.
     */
    private View noticeDotBig;
    /**
     * Small dot that starts visible when the fixed item reports a bubble, and is shown again after
     * each notice animation.
     */
    private View noticeDot;

    /**
     * Configuration source that getSupplierUrl reads on each supplier click.
     */
    private SpacexService mSpacex = SpacexServiceSupport.instance();

    /**
     * Starts as the constant and is overwritten by any non-empty configured value. After that it
     * keeps the configured URL for the fragment's lifetime.
     */
    private String mySupplierUrl = URL_MY_SUPPLIER;
    /**
     * Fixed navigation item from the latest tab response. The click on the fixed tab item reads
     * its jump URL.
     */
    private GetFeedTypeResponseData.NavigationItem fixedNavigationItem;
    private AlibabaImageView aivNav;
    /**
     * Fetched in onCreateView before the tab request is sent, because setupHeaderStyle binds the
     * nav background through it.
     */
    private ImageService mImageService;

    private AlibabaTitleBarView mTitleBarView;

    private View vQueryContainer;
    private TextView tvQuery;

    // 标题栏上的view
    private ImageView ivRight;
    private ImageView ivLeft;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Stays false until the publish-authority response arrives; startCreateFeedActivity copies it
     * into the publish URL.
     */
    private boolean hasPublishVideoAuthority = false;

    /**
     * Tab to open first. It is matched as a substring of each navigation item's jump URL by
     * getTabIndex.
     */
    private String tabType;

    @Override
    public void onAttach(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // Reads the value that newInstance put in the arguments.
        tabType = getArguments().getString("tabType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // Inflated with a null root, so the returned view has no parent until the fragment
            // system attaches it.
            View view = View.inflate(getActivity(), R.layout.pick_v7_main_frag, null);
            // onCreateView can run again on the same instance when its view is recreated.
            // Registration lasts until onDestroy, so the guard prevents registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The image service and child fragment manager must be set before the requests start,
            // because their callbacks use them.
            mImageService = (ImageService) ServiceManager.get(ImageService.class);
            mChildFragmentManager = getChildFragmentManager();
            // initView has to run before the requests, since every callback writes into views it
            // looks up.
            initView(view);
            // The next four calls only start requests; their results are applied later in
            // callbacks, in whatever order they arrive.
            loadTabData();
            loadQueryData();
            checkUserIdentity();
            checkPublishFeedAuth();

            // Only on notched screens from Lollipop up is the header moved down by the status bar
            // height.
            if (NotchUtils.hasNotch(getContext())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //将Header往下推一个StatusBar的距离
                int statusbarHeight = DisplayUtil.getStatusBarHeight();
                final View header = view.findViewById(R.id.header);
                // Only margin-capable layout params can take a top margin; with any other kind the
                // header keeps its position.
                if (header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin = statusbarHeight;
                    header.requestLayout();
                }
            }
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Forwards to the page currently shown, and only when that page is a V7PickFragmentContent.
     * Before tab data arrives there is no adapter, so nothing happens.
     */
    public void refresh() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mViewPagerAdapter != null && mViewPagerAdapter.getCurrentFragment() instanceof V7PickFragmentContent) {
            ((V7PickFragmentContent) mViewPagerAdapter.getCurrentFragment()).refresh();
        }
    }

    private void initView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        mTitleBarView = (AlibabaTitleBarView) view.findViewById(R.id.pick_title_bar);
        // Called right after mTitleBarView is found, because initTitleView configures it and
        // installs the custom center view on it.
        initTitleView();
        ivCreateFeed = (ImageView) view.findViewById(R.id.create_feed);
        noticeDot = view.findViewById(R.id.view_notice_dot);
        noticeDotBig = view.findViewById(R.id.view_notice_dot_big);
        mFixedTabItem = (RelativeLayout) view.findViewById(R.id.rl_fixed_tab_item);
        mTabLayout = (DPLTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tvCalDay = (TextView) view.findViewById(R.id.tv_cal_day);
        // The fixed tab item and the create-feed button are handled by this fragment's onClick.
        mFixedTabItem.setOnClickListener(this);
        ivCreateFeed.setOnClickListener(this);

        mAppBarLayout = view.findViewById(R.id.app_bar);
        // The offset listener only writes the vertical offset to the debug log; it changes no
        // view.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, appBarLayout, verticalOffset});
                    return;
                }
                Log.d("verticalOffset", verticalOffset + "");
            }
        });

        aivNav = view.findViewById(R.id.iv_nav_bg);
    }

    /**
     * Replaces the title bar's center with the pick_title_bar_view layout and keeps references to
     * its views. The click targets depend on whether the host is PickActivity.
     */
    private void initTitleView() {

        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        View titleBar = LayoutInflater.from(getContext()).inflate(R.layout.pick_title_bar_view, null);
        mTitleBarView.setBarUIElementColorStyle(1);
        // 8 is the value of View.GONE, so the bar's own back view is hidden and the custom layout
        // supplies its own back button.
        mTitleBarView.setBackViewVisibility(8);
        mTitleBarView.setBarBackgroundColor(Color.parseColor("#FF742C"));
        mTitleBarView.setCenterCustomView(titleBar);

        ivRight = (ImageView) titleBar.findViewById(R.id.iv_right);
        ivLeft = (ImageView) titleBar.findViewById(R.id.iv_left);
        tvTitle = (TextView) titleBar.findViewById(R.id.tiaohuo_title);
        ivBack = (ImageView) titleBar.findViewById(R.id.tiaohuo_iv_back);
        vQueryContainer = titleBar.findViewById(R.id.ll_query_container);
        tvQuery = (TextView) titleBar.findViewById(R.id.tv_query_key);
        vQueryContainer.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        // Outside the home tab, the title and back icon both route to onClick, which finishes the
        // activity. Inside it, the back icon and the more button are hidden, and the title gets no
        // listener.
        if (!isInHomeTab()) {
            tvTitle.setOnClickListener(this);
            ivBack.setOnClickListener(this);
        }
        else {
            ivBack.setVisibility(View.GONE);
            mTitleBarView.setMoreBtnVisibility(View.GONE);
        }

    }

    /**
     * Empty input is ignored. Otherwise the value is kept even when the pager is not ready yet, so
     * the next tab load picks it up through getTabIndex. With views and adapter in place, the
     * matching tab is selected at once from the list currently shown.
     */
    public void selectTab(String tabType) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, tabType});
            return;
        }

        if (TextUtils.isEmpty(tabType)) {
            return;
        }

        this.tabType = tabType;

        if (mViewPager != null
                && mTabLayout != null
                && mViewPagerAdapter != null) {
            mTabLayout.selectTab(getTabIndex(navigationItems));
        }
    }

    /**
     * 判断当前用户是否有发布视频调货消息的权限
     */
    private void checkPublishFeedAuth() {

        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (!AliMemberHelper.getService().isLogin()) {
            return;
        }

        PickActionBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object tag, QueryPublishAuthorityResponseData data) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tag, data});
                    return;
                }
                // A missing body or result model leaves the button and the video flag unchanged.
                if (data == null || data.getResultModel() == null) {
                    return;
                }
                QueryPublishAuthorityResponseData.ResultModel resultModel = data.getResultModel();
                if (resultModel.isHasPublishAuthority()) {
                    ivCreateFeed.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the button keeps its space in the layout; the
                    // no-net and no-data cases do the same.
                    ivCreateFeed.setVisibility(View.INVISIBLE);
                }
                // Recorded separately from the button's visibility and used only when the publish
                // URL is built.
                hasPublishVideoAuthority = resultModel.isHasPublishVideoAuthority();
            }

            @Override
            public void onUIProgress(Object tag, String string, int progress, int type) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tag, string, progress, type});
                }
            }

            @Override
            public void onUINoNet() {

                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }

                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUINoData() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 加载顶部的 tab  数据
     */
    private void loadTabData() {

        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        PickRepository.getInstance().loadTabs(new V5RequestListener2<GetFeedTypeResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object tag, GetFeedTypeResponseData responseData) {

                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tag, responseData});
                    return;
                }

                // A response can arrive after the fragment has been removed; building child
                // fragments then would use a detached fragment, so the response is dropped and
                // logged.
                if (!isAdded() || mChildFragmentManager == null) {
                    Log.a("load_tab_data_fail", "main fragment have not been added.");
                    return;
                }

                // Null or empty navigation data leaves any pages already shown in place.
                if (responseData == null
                        || responseData.getNavigations() == null
                        || responseData.getNavigations().isEmpty()) {
                    Log.a("load_tab_data_fail", "tab data is empty");
                    return;
                }

                // Skips a rebuild when the new navigation list equals the one already shown and the
                // pager still has its adapter, so a repeated load keeps the current adapter, pages
                // and selected tab instead of resetting them, while a recreated view is set up
                // again; this relies on the item type's equals.
                if (navigationItems != null && navigationItems.equals(responseData.getNavigations()) && mViewPager.getAdapter() != null) {
                    return;
                }

                // Stored before the pages are built, so a later selectTab and the next equality
                // check both use this list.
                navigationItems = responseData.getNavigations();

                // The fixed item and header style are taken from the same response before the
                // pager is rebuilt.
                setupNoticeItem(responseData);
                setupHeaderStyle(responseData);
                // A new adapter is created for each accepted response, and the tab layout is
                // rebound to the pager after it is set.
                mViewPagerAdapter = new ViewPagerAdapter(mChildFragmentManager);
                mViewPagerAdapter.setData(responseData.getNavigations());
                mViewPager.setAdapter(mViewPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());

                // getTabIndex returns 0 both for an explicit first-tab match and for no match. In
                // that case no selectTab call is made, so the first page's page-enter and SPM
                // logging happen here directly. Any other index is passed to selectTab.
                if (getTabIndex(responseData.getNavigations()) == 0) {
                    UTLog.pageEnter(PickMainFragment.this.getActivity(), "tiaohuotabpage0");
                    SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(0), "custom");
                } else {
                    mTabLayout.selectTab(getTabIndex(responseData.getNavigations()));
                }
            }

            @Override
            public void onUIProgress(Object tag, String string, int progress, int type) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tag, string, progress, type});
                }
            }

            @Override
            public void onUINoNet() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onUINoData() {

                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

            }
        });
    }

    /**
     * 加载搜索框数据
     */
    private void loadQueryData() {

        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        PickRepository.getInstance().getQueryData("584641", new PickRepository.Callback<JSONObject>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onFailed() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onSuccess(final JSONObject target) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, target});
                    return;
                }
                // A null result, an empty quantity or a title bar not yet built leaves the search
                // box text unchanged.
                if (null != target) {
                    final String quantity = target.getString("quantity");
                    if (null == tvQuery || TextUtils.isEmpty(quantity)) {
                        return;
                    }

                    // The text update and the exposure log are posted through Handler_, not run
                    // inside the callback.
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            tvQuery.setText(quantity);
                            UTLog.viewExposeWithSpm("searchBarExpose", "a262eq.11260812.pickHeader.0");
                        }
                    });
                }
            }
        });
    }

    /**
     * With no fixed item in the response, the fixed tab, dot and day views keep their previous
     * state.
     */
    private void setupNoticeItem(GetFeedTypeResponseData response) {

        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, response});
            return;
        }
        fixedNavigationItem = response.getFixedItem();
        if (fixedNavigationItem != null) {
            // The fixed tab is shown only when there is a jump URL to open, which matches the
            // check made again in onClick.
            mFixedTabItem.setVisibility(TextUtils.isEmpty(fixedNavigationItem.getJumpUrl()) ? View.GONE : View.VISIBLE);
            noticeDot.setVisibility(fixedNavigationItem.isBubble() ? View.VISIBLE : View.GONE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The day of the month is written as plain digits; for example, on the 7th the view
            // shows "7".
            tvCalDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        }
    }

    /**
     * Applies the response's header images. A title image replaces the bar background only when
     * non-empty, and the nav background view is hidden whenever no nav image URL is given.
     */
    private void setupHeaderStyle(GetFeedTypeResponseData response) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, response});
            return;
        }
        if (response != null && null != response.getHeadStyle()) {
            String titleBgUrl = response.getHeadStyle().getTitleBackgroundImage();
            String navBgUrl = response.getHeadStyle().getNavBackgroundImage();
            if (!TextUtils.isEmpty(titleBgUrl)) {
                mTitleBarView.setBarBackgroundImage(titleBgUrl);
            }
            if (!TextUtils.isEmpty(navBgUrl)) {
                mImageService.bindImage(aivNav, navBgUrl);
            } else {
                aivNav.setVisibility(View.GONE);
            }
        } else {
            aivNav.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles a tab's title only when its content view is a TextView; any other content view is
     * left alone. The listener passes 15 and BOLD for selected or reselected tabs, and 14 and
     * NORMAL for unselected ones.
     */
    private void setTabTextStyle(TabView tabView, int textSize, int type) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, tabView, textSize, type});
            return;
        }
        if (tabView.getContentView() instanceof TextView) {
            TextView titleView = (TextView) tabView.getContentView();
            // The size is converted from dip to pixels first and then passed to setTextSize as a
            // pixel value.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(textSize));
            titleView.setTypeface(null, type);
        }

    }

    /**
     * Installed after each adapter rebuild. It keeps the tab text styling, page-enter and
     * page-leave logging, and the pager position in step with the tab layout.
     */
    public class PickTabSelectedListener implements OnTabSelectedListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onTabClicked(Tab tab) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tab});
                return;
            }


        }

        @Override
        public void onTabSelected(Tab tab) {

            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, tab});
                return;
            }

            // The page name is built from the position; for example, position 2 logs
            // "tiaohuotabpage2". The SPM value for the same index comes from the adapter, and then
            // the pager is moved to that page.
            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabTextStyle(tabView, 15, Typeface.BOLD);
            UTLog.pageEnter(PickMainFragment.this.getActivity(), "tiaohuotabpage" + position);
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(position), "custom");
            mViewPager.setCurrentItem(position);

        }

        @Override
        public void onTabUnselected(Tab tab) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tab});
                return;
            }

            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            // Pairs with the pageEnter in onTabSelected, so switching tabs logs leaving the old
            // page before entering the new one.
            setTabTextStyle(tabView, 14, Typeface.NORMAL);

            UTLog.pageLeave(PickMainFragment.this.getActivity());

        }

        @Override
        public void onTabReselected(Tab tab) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tab});
                return;
            }

            // Reapplies the selected style without any logging, since the page does not change.
            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabTextStyle(tabView, 15, Typeface.BOLD);

        }
    }

    /**
     * A non-empty session id counts as logged in here. The supplier icon is shown straight away,
     * but the message icon appears only after the identity response says "seller".
     */
    private void checkUserIdentity() {

        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {

            if (ivRight != null) ivRight.setVisibility(View.VISIBLE);

            PickActionBO.getInstance().getUserIdentity(new V5RequestListener2<GetUserIdentityResponseData>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIDataArrive(Object tag, final GetUserIdentityResponseData data) {

                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tag, data});
                        return;
                    }

                    // A null response or any identity other than "seller" hides the message icon.
                    final boolean isSeller = data != null && "seller".equals(data.getUserIdentity());
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {

                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            ivLeft.setVisibility(isSeller ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                @Override
                public void onUINoData() {


                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    }
                }

                @Override
                public void onUIProgress(Object tag, String string, int progress, int type) {


                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                        $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tag, string, progress, type});
                    }
                }

                @Override
                public void onUINoNet() {

                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    }
                }
            });

        } else {
            // Logged out, both icons are hidden; the null check covers a call made before
            // initTitleView has set them.
            if (ivRight == null || ivLeft == null) {
                return;
            }
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, v});
            return;
        }

        switch (v.getId()) {
            case R.id.rl_fixed_tab_item:
                // Navigates only when the fixed item has a non-empty jump URL; otherwise the click
                // does nothing.
                if (fixedNavigationItem != null && !TextUtils.isEmpty(fixedNavigationItem.getJumpUrl())) {
                    Nav.from(getActivity())
                            .to(Uri.parse(fixedNavigationItem.getJumpUrl()));
                }
                break;
            case R.id.create_feed:
                startCreateFeedActivity();
                break;
            case R.id.iv_right://供应商
                UTLog.pageButtonClick("tiaohuo_my_relation");
                // The supplier URL is worked out again on each click, so a changed configuration
                // value takes effect without recreating the fragment.
                Nav.from(getActivity()).to(Uri.parse(getSupplierUrl()));
                break;

            case R.id.iv_left://动态消息
                UTLog.pageButtonClick("tiaohuo_my_message_management");
                String loginId = AliMemberHelper.getService().getLoginId();
                // For a login id "abc", the result is URL_SELLER_FEEDS followed by
                // "&supplierLoginId=abc&title=我的动态".
                String feedUrl = URL_SELLER_FEEDS + "&supplierLoginId=" + loginId + "&title=我的动态";
                Nav.from(getActivity()).to(Uri.parse(feedUrl));
                break;
            // Both ids get a listener only when the host is not the home tab, so finishing the
            // activity happens only on the standalone screen.
            case R.id.tiaohuo_title:
            case R.id.tiaohuo_iv_back:
                getActivity().finish();
                break;
            case R.id.ll_query_container:
                onSearchClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the search click with fixed SPM values and opens the search input page. It passes the
     * current search box text as "hintText", or "" when the box was never built.
     */
    protected void onSearchClick(View v) {

        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, v});
            return;
        }


        HashMap<String, String> args = new HashMap<>();
        args.put("spm-cnt", "a262eq.11260812.pickHeader.0");
        args.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_search", args);
        Intent intent = new Intent();
        String hintText = tvQuery != null ? tvQuery.getText().toString() : "";
        intent.putExtra("from_home_searchbar", true);
        intent.putExtra("hintText", hintText);
        Navn.from(getContext())
                .to(Uri.parse(SpmUtil.appendUriQuery(" http://search.market.example/input/index.htm", "a262eq.11260812.pickHeader.0")), intent);

    }

    /**
     * Reads the "base" configuration object and uses its "mySupplierUrl" value when that value is
     * non-empty. In every other case (no object, not a JSONObject, key missing, value empty) it
     * returns the cached URL. For example, after one non-empty configured value, a later
     * configuration without the key still returns that configured URL, not the constant.
     */
    private String getSupplierUrl() {

        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }

        JSON base = mSpacex.getData("tiaohuo", "base");
        if (base != null && base instanceof JSONObject) {
            JSONObject object = (JSONObject) base;
            if (object.containsKey("mySupplierUrl")) {
                if (TextUtils.isEmpty(object.getString("mySupplierUrl"))) {
                    return mySupplierUrl;
                } else {
                    mySupplierUrl = object.getString("mySupplierUrl");
                    return mySupplierUrl;
                }
            } else {
                return mySupplierUrl;
            }
        } else {
            return mySupplierUrl;
        }
    }

    /**
     * Runs on the main thread, so the view animation calls below come from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NoticeAnimEvent event) {

        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, event});
            return;
        }

        // Only while visible: the big dot is shown and scaled to 4x over 500 ms, held for 1000 ms,
        // scaled back to 1x over 500 ms, then hidden while the small dot is shown. The whole
        // sequence takes about 2 seconds.
        if (getUserVisibleHint()) {//only while visible to the user
            noticeDotBig.setVisibility(View.VISIBLE);
            noticeDotBig.animate().scaleX(4.0f).scaleY(4.0f).setDuration(500).withEndAction(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            noticeDotBig.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).withEndAction(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    noticeDotBig.setVisibility(View.INVISIBLE);
                                    noticeDot.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Logs the click and opens the publish page. The boolean is appended as the text "true" or
     * "false", and it stays "false" if the authority response has not arrived yet.
     */
    private void startCreateFeedActivity() {

        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }

        UTLog.pageButtonClick("tiaohuo_message_publish");
        Nav.from(null).to(Uri.parse("http://pick.market.example/public.htm?hasPublishVideoAuthority=" + hasPublishVideoAuthority));
    }

    /**
     * Logs page entry for whichever tab the pager shows on each resume, but only once the tab data
     * has built an adapter.
     */
    @Override
    public void onResume() {

        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        super.onResume();
        if (mViewPager != null && mViewPagerAdapter != null) {
            UTLog.pageEnter(PickMainFragment.this.getActivity(), "tiaohuotabpage" + mViewPager.getCurrentItem());
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(mViewPager.getCurrentItem()), "custom");
        }
    }

    /**
     * Removes the EventBus registration made in onCreateView, so no NoticeAnimEvent reaches this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the index of the first item whose jump URL contains tabType, and 0 when tabType is
     * empty, the list is null or nothing matches. For example, tabType "video" against URLs ending
     * "/a" and "/video" gives 1. Each item's jump URL must be non-null whenever tabType is set,
     * because contains is called on it directly.
     */
    private int getTabIndex(List<GetFeedTypeResponseData.NavigationItem> navigationItems) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("23", new Object[]{this, navigationItems});
        }

        if (!TextUtils.isEmpty(tabType) && navigationItems != null) {
            for (int i = 0; i < navigationItems.size(); i++) {
                if (navigationItems.get(i).getJumpUrl().contains(tabType)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Any host activity whose simple class name is not exactly "PickActivity" counts as the home
     * tab. This needs an attached activity, because getActivity() is used without a null check.
     */
    private boolean isInHomeTab() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("24", new Object[]{this})).booleanValue();
        }

        return !getActivity().getClass().getSimpleName().equals("PickActivity");
    }
}
