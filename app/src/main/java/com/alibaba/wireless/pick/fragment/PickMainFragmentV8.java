/*
 * Hosts a header plus a tabbed pager of feed pages, built from navigation items fetched by
 * PickRepository, with text or icon styling per tab, header background images and badge numbers.
 * onCreateView registers for EventBus events, builds the title bar and views, then starts the tab,
 * publish-permission and user-identity requests, whose callbacks fill in those views, so the views
 * must exist first. navigationItems, set when tab data arrives, is the shared state read by tab
 * styling, badge clearing, scroll logging and tab lookup, while tabType picks which tab is
 * selected. Each method, the constructor aside, first asks InstrumentAPI.support with $surgeonFlag
 * and an id string and, on true, passes its arguments to surgeon$dispatch instead of running its
 * own body.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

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
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.pick.event.ScrollActionEvent;
import com.alibaba.wireless.pick.event.SwitchFragEvent;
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
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickMainFragmentV8 extends Fragment implements View.OnClickListener {
    /**
     * Static flag read at the top of every method here. When InstrumentAPI.support accepts it for
     * that method's id, the call goes to surgeon$dispatch and the result of that call is returned.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String URL_SELLER_FEEDS = "https://pages.mall.example/page/tiaohuo.html?sceneName=chimera_5983";
    /**
     * Default supplier page address, copied into mySupplierUrl and used until getSupplierUrl finds
     * a non-empty configured value.
     */
    public static final String URL_MY_SUPPLIER = "http://apps.mall.example/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    private static final String TAB_STYLE_ICON = "icon";
    private static final String TAB_STYLE_TEXT = "text";
    private FragmentManager mChildFragmentManager;

    /**
     * Filled in onAttach with every argument key and value, including tabType, and passed as
     * request parameters to loadTabsV8.
     */
    private Map<String, Object> paramsFromUrl = new HashMap<String, Object>();

    private ImageService mImageService;
    /**
     * navId of the tab to select. It comes from the arguments or from selectTab, and getTabIndex
     * matches it against the loaded items.
     */
    private String tabType;
    private TextView tvTitle;
    private TextView tvQuery;
    private TextView tvCalDay;
    private ImageView ivBack;
    private ImageView ivRight;

    /**
     * Set in the constructor and used for tab icons and the per-tab header background.
     * mImageService is fetched the same way in onCreateView and used only for the nav background.
     */
    private ImageService imageService;

    private FrameLayout ivBackLayout;

    private ViewPager mViewPager;
    private DPLTabLayout mTabLayout;
    private AlibabaTitleBarView mTitleBarView;
    private AppBarLayout mAppBarLayout;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Null until the first non-empty tab response. Styling, badge clearing and scroll logging read
     * it by pager position, so its order matches the adapter's pages.
     */
    private List<GetFeedTypeResponseData.NavigationItem> navigationItems;
    private int TextID = android.R.id.text1;
    private View vQueryContainer;
    private ImageView ivCreateFeed;
    private SpacexService mSpacex;
    /**
     * Starts as the default and is overwritten by getSupplierUrl when configuration supplies a
     * value. Later calls return the last value found even if that configuration goes away.
     */
    private String mySupplierUrl = URL_MY_SUPPLIER;

    private View noticeDot;
    private View noticeDotBig;
    private RelativeLayout mFixedTabItem;

    /**
     * Set by setupNoticeItem from the identity response. onClick opens its jump URL only when this
     * item and its URL are present.
     */
    private GetFeedTypeResponseData.NavigationItem fixedNavigationItem;
    private AlibabaImageView aivNav;

    /**
     * Stays false until the publish-permission response says otherwise, and is sent as a query
     * parameter when the publish page opens.
     */
    private boolean hasPublishVideoAuthority;
    private AlibabaImageView headerBackground;

    /**
     * Takes the SpacexService instance and an ImageService at construction, so both are ready
     * before any view exists.
     */
    public PickMainFragmentV8() {
        mSpacex = SpacexServiceSupport.instance();
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Stores tabType as the only argument. onAttach later reads it back as tabType and also copies
     * it into paramsFromUrl.
     */
    public static Fragment newInstance(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{tabType});
        }
        PickMainFragmentV8 f = new PickMainFragmentV8();
        Bundle args = new Bundle();
        args.putString("tabType", tabType);
        f.setArguments(args);
        return f;
    }

    /**
     * Always attaches an arguments Bundle, which is empty when the given bundle is null or empty,
     * so onAttach never sees null arguments from this factory.
     */
    public static Fragment newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Fragment) surgeon.surgeon$dispatch("2", new Object[]{bundle});
        }
        PickMainFragmentV8 f = new PickMainFragmentV8();
        Bundle args = new Bundle();
        if (bundle != null && bundle.size() > 0) {
            args.putAll(bundle);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // tabType is read separately because getTabIndex uses it. The loop below also copies it,
        // along with every other key, into the request parameters.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getString("tabType");
        }
        if (arguments != null && arguments.size() > 0) {
            for (String key : arguments.keySet()) {
                paramsFromUrl.put(key, arguments.get(key));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the returned root.
        View ret = View.inflate(getActivity(), R.layout.pick_v8_main_frag, null);
        // Registration is guarded so a recreated view doesn't register the same instance twice.
        // Unregistering happens in onDestroy, so events keep arriving across view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImageService = ServiceManager.get(ImageService.class);
        // Must be set before loadTabData, because the tab callback returns early while this is
        // null.
        mChildFragmentManager = getChildFragmentManager();
        // initView runs before the three requests because their callbacks write to ivCreateFeed,
        // ivRight, tvCalDay, the pager and the tab layout.
        initView(ret);
        loadTabData();
        loadQueryData();
        checkUserIdentity();
        checkPublishFeedAuth();
        // On notched devices from Lollipop up, the header is pushed down by the status bar height
        // through its top margin, and only if its layout params support margins.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            View headerView = ret.findViewById(R.id.header);
            if (headerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).topMargin = statusBarHeight;
                headerView.requestLayout();
            }
        }
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Passes the refresh on only when the pager's current page is itself a PickMainFragmentV8.
     * With no adapter, or any other page type, nothing happens.
     */
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mViewPagerAdapter != null && mViewPagerAdapter.getCurrentFragment() instanceof PickMainFragmentV8) {
            ((PickMainFragmentV8) mViewPagerAdapter.getCurrentFragment()).refresh();
        }
    }

    private void initView(View ret) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, ret});
            return;
        }
        // mTitleBarView must be assigned before initTitleView, which installs the custom title
        // view into it.
        mTitleBarView = (AlibabaTitleBarView) ret.findViewById(R.id.pick_title_bar);
        initTitleView();
        ivCreateFeed = ret.findViewById(R.id.create_feed);
        mTabLayout = (DPLTabLayout) ret.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) ret.findViewById(R.id.viewpager);
        mTabLayout.setRedDotOffY(DisplayUtil.dipToPixel(4));
        headerBackground = ret.findViewById(R.id.pick_header_background);
        ivCreateFeed.setOnClickListener(this);

        mAppBarLayout = ret.findViewById(R.id.app_bar);
        // The offset listener only logs the vertical offset and does not change any view.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, appBarLayout, verticalOffset});
                    return;
                }
                Log.d("verticalOffset", verticalOffset + "");
            }
        });
        aivNav = ret.findViewById(R.id.iv_nav_bg);
    }

    private void initTitleView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The custom title view is inflated without a parent and handed to the title bar as its
        // center view. Every title widget below is looked up inside it, not in the fragment's
        // root.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.pick_title_bar_view_v8, null);
        mTitleBarView.setBarUIElementColorStyle(1);
        mTitleBarView.setBackViewVisibility(View.GONE);
        mTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
        mTitleBarView.setCenterCustomView(titleView);

        ivRight = titleView.findViewById(R.id.iv_right);
        tvTitle = titleView.findViewById(R.id.tiaohuo_title);
        ivBack = titleView.findViewById(R.id.tiaohuo_iv_back);
        ivBackLayout = titleView.findViewById(R.id.back_layout);
        vQueryContainer = titleView.findViewById(R.id.ll_query_container);
        tvQuery = titleView.findViewById(R.id.tv_query_key);
        tvCalDay = titleView.findViewById(R.id.tv_cal_day);
        noticeDot = titleView.findViewById(R.id.view_notice_dot);
        noticeDotBig = titleView.findViewById(R.id.view_notice_dot_big);
        mFixedTabItem = titleView.findViewById(R.id.rl_fixed_tab_item);
        mFixedTabItem.setOnClickListener(this);

        vQueryContainer.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Outside the home tab, tapping the title, back icon or back area finishes the activity
        // through onClick. Inside it, the back views and the title bar's more button are hidden
        // and no listeners are set.
        if (!isInHomeTab()) {
            tvTitle.setOnClickListener(this);
            ivBack.setOnClickListener(this);
            ivBackLayout.setOnClickListener(this);
        } else {
            ivBack.setVisibility(View.GONE);
            ivBackLayout.setVisibility(View.GONE);
            mTitleBarView.setMoreBtnVisibility(View.GONE);
        }
    }

    /**
     * Draws one tab in text or icon style. Both widgets stay in the layout, and the unused one is
     * only INVISIBLE, so switching styles keeps the tab's size.
     */
    private void setTab(int index, boolean selected, GetFeedTypeResponseData.NavigationItem navigationItem, String styleType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, index, selected, navigationItem, styleType});
            return;
        }
        Tab tab = mTabLayout.getTabAt(index);
        TabView tabView = mTabLayout.getTabViewByIndex(index);
        View view = tab.getCustomView();
        // A custom view already attached to the tab is reused, so pick_tab is inflated only once
        // per tab, however often the tab is restyled.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.pick_tab, tabView, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.text1);
        AlibabaImageView imageView = (AlibabaImageView) view.findViewById(R.id.icon);
        View splitLine = view.findViewById(R.id.split_line);
        if (styleType.equals(TAB_STYLE_ICON)) {
            imageView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
        // Defaults apply when the item gives an empty color. Color.parseColor throws on a
        // malformed non-empty value.
        String selectColor = TextUtils.isEmpty(navigationItem.getSelectedTextColor()) ? "#ffffffff" : navigationItem.getSelectedTextColor();
        String unSelectColor = TextUtils.isEmpty(navigationItem.getNormalTextColor()) ? "#64ffffff" : navigationItem.getNormalTextColor();
        // Selected shows the split line, with bold text and the selected color in text style, or
        // the selected icon in icon style. Unselected hides the line and uses normal weight, the
        // normal color or the normal icon. Icons are requested at 32 by 25 dp.
        if (selected) {
            if (styleType.equals(TAB_STYLE_TEXT)) {
                splitLine.setVisibility(View.VISIBLE);
                tv.setTypeface(null, Typeface.BOLD);
                tv.setText(navigationItem.getName());
                tv.setTextColor(Color.parseColor(selectColor));
            } else {
                splitLine.setVisibility(View.VISIBLE);
                imageService.bindImage(imageView, navigationItem.getSelectedIcon(), DisplayUtil.dipToPixel(32), DisplayUtil.dipToPixel(25));
            }
        } else {
            if (styleType.equals(TAB_STYLE_TEXT)) {
                splitLine.setVisibility(View.INVISIBLE);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setText(navigationItem.getName());
                tv.setTextColor(Color.parseColor(unSelectColor));
            } else {
                splitLine.setVisibility(View.INVISIBLE);
                imageService.bindImage(imageView, navigationItem.getNormalIcon(), DisplayUtil.dipToPixel(32), DisplayUtil.dipToPixel(25));
            }
        }
        tab.setCustomView(view);
    }

    /**
     * Empty tabType is ignored. Otherwise it is stored first, so a selection made before the tabs
     * load still takes effect when loadTabData computes the starting position.
     */
    public void selectTab(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tabType});
            return;
        }
        if (TextUtils.isEmpty(tabType)) {
            return;
        }
        this.tabType = tabType;
        // Selects immediately only once the pager, tab layout and adapter exist. Otherwise the
        // stored tabType is used by the next tab load.
        if (mViewPager != null && mTabLayout != null && mViewPagerAdapter != null) {
            mTabLayout.selectTab(getTabIndex(navigationItems));
        }
    }

    private void checkPublishFeedAuth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Logged-out users get the publish button hidden and no request is made.
        if (!AliMemberHelper.getService().isLogin()) {
            ivCreateFeed.setVisibility(View.INVISIBLE);
            return;
        }
        PickActionBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object requestContext, QueryPublishAuthorityResponseData responseData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, requestContext, responseData});
                    return;
                }
                // A null response or result leaves the button's visibility and
                // hasPublishVideoAuthority unchanged. No-net and no-data hide the button.
                if (responseData != null && responseData.getResultModel() != null) {
                    QueryPublishAuthorityResponseData.ResultModel resultModel = responseData.getResultModel();
                    if (resultModel.isHasPublishAuthority()) {
                        ivCreateFeed.setVisibility(View.VISIBLE);
                    } else {
                        ivCreateFeed.setVisibility(View.INVISIBLE);
                    }
                    hasPublishVideoAuthority = resultModel.isHasPublishVideoAuthority();
                }
            }

            @Override
            public void onUINoNet() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUINoData() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUIProgress(Object requestContext, String message, int progress, int max) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, requestContext, message, progress, max});
                }
            }
        });
    }


    private void loadTabData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // paramsFromUrl, already filled by onAttach, supplies the request parameters.
        PickRepository.getInstance().loadTabsV8(paramsFromUrl, new V5RequestListener2<GetFeedTypeResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object requestContext, GetFeedTypeResponseData responseData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, requestContext, responseData});
                    return;
                }
                // The response can arrive after the fragment is detached. Touching child fragments
                // or views then would fail, so the response is only logged.
                if (!isAdded() || mChildFragmentManager == null) {
                    Log.a("load_tab_data_fail", "main fragment have not been added.");
                    return;
                }
                // An empty or missing navigation list keeps the current tabs and adapter as they
                // are.
                if (responseData == null || responseData.getNavigations() == null || responseData.getNavigations().isEmpty()) {
                    Log.a("load_tab_data_fail", "tab data is empty");
                    return;
                } else {
                    // Equal navigation lists from a repeated response return early while the pager
                    // still has its adapter, so the adapter, tab listeners and styles are rebuilt
                    // only when the list differs or the view was recreated.
                    if (navigationItems != null && navigationItems.equals(responseData.getNavigations()) && mViewPager.getAdapter() != null) {
                        return;
                    }
                    // The list is stored before any styling, because setTabListStyle,
                    // setTabItemStyle and checkNum read it.
                    navigationItems = responseData.getNavigations();
                    setupHeaderStyle(responseData);
                    // A fresh adapter is built on the child fragment manager, so pages are owned
                    // by this fragment, then bound to the tab layout. setTab later reads tabs by
                    // index, so this comes before styling.
                    mViewPagerAdapter = new ViewPagerAdapter(mChildFragmentManager);
                    mViewPagerAdapter.setData(responseData.getNavigations());
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mTabLayout.setupWithViewPager(mViewPager);

                    // Badges, the selection listener and styling are applied after the tab layout
                    // is bound, so each index refers to a tab that exists.
                    setupTabRedNum(responseData);
                    mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());
                    // Starts on the tab whose navId equals tabType, or on index 0. For navIds a,
                    // b, c and tabType b, position is 1.
                    int position = getTabIndex(responseData.getNavigations());
                    setTabListStyle(position);
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUINoNet() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onUINoData() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String message, int progress, int max) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, requestContext, message, progress, max});
                }
            }
        });
    }

    /**
     * Styles every item, and only the one at position as selected, then selects it. With three
     * items and position 1, items 0 and 2 are drawn unselected and item 1 selected.
     */
    private void setTabListStyle(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, position});
            return;
        }
        for (int i = 0; i < navigationItems.size(); i++) {
            setTabItemStyle(i, i == position);
        }
        mTabLayout.selectTab(position);
    }

    /**
     * Restyles one tab and rebinds the header background from that item, so the header shows the
     * background of whichever item was styled last.
     */
    private void setTabItemStyle(int position, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, position, selected});
            return;
        }
        // Positions outside the loaded list are ignored, including calls before any tabs have
        // loaded.
        if (navigationItems == null || position >= navigationItems.size()) {
            return;
        }
        GetFeedTypeResponseData.NavigationItem navigationItem = navigationItems.get(position);

        // An item without a background image resets the header to the bundled back drawable.
        if (!TextUtils.isEmpty(navigationItem.getBackgroundImage())) {
            imageService.bindImage(headerBackground, navigationItem.getBackgroundImage());
        } else {
            headerBackground.setImageResource(R.drawable.back);
        }

        // An empty or "text" tab type gives text style, and any other value gives icon style.
        if (TextUtils.isEmpty(navigationItem.getTabType()) || TAB_STYLE_TEXT.equals(navigationItem.getTabType())) {
            setTab(position, selected, navigationItem, TAB_STYLE_TEXT);
        } else {
            setTab(position, selected, navigationItem, TAB_STYLE_ICON);
        }
    }

    /**
     * Stores the fixed item. A non-null item shows today's day of month, for example 7 on the
     * seventh. Null hides both the day and the fixed tab item.
     */
    private void setupNoticeItem(GetFeedTypeResponseData.NavigationItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, item});
            return;
        }
        fixedNavigationItem = item;
        // The non-null branch does not change mFixedTabItem's visibility, so it keeps whatever it
        // had before.
        if (fixedNavigationItem != null) {
            tvCalDay.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            tvCalDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            tvCalDay.setVisibility(View.INVISIBLE);
            mFixedTabItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only positive bubble numbers are written to the tab badges. Zero or negative values leave a
     * tab's badge as it was.
     */
    private void setupTabRedNum(GetFeedTypeResponseData responseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, responseData});
            return;
        }
        if (responseData.getNavigations() == null) {
            return;
        }
        for (int i = 0; i < responseData.getNavigations().size(); i++) {
            GetFeedTypeResponseData.NavigationItem navigationItem = responseData.getNavigations().get(i);
            if (navigationItem.getBubbleNumber() > 0) {
                mTabLayout.setNum(i, navigationItem.getBubbleNumber(), false);
            }
        }
    }

    /**
     * The title background is replaced only when an image is given. The nav background view is
     * hidden when the head style or its image is missing.
     */
    private void setupHeaderStyle(GetFeedTypeResponseData responseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, responseData});
            return;
        }
        if (responseData != null && responseData.getHeadStyle() != null) {
            String titleBackgroundImage = responseData.getHeadStyle().getTitleBackgroundImage();
            String navBackgroundImage = responseData.getHeadStyle().getNavBackgroundImage();

            if (!TextUtils.isEmpty(titleBackgroundImage)) {
                mTitleBarView.setBarBackgroundImage(titleBackgroundImage);
            }

            if (!TextUtils.isEmpty(navBackgroundImage)) {
                mImageService.bindImage(aivNav, navBackgroundImage);
            } else {
                aivNav.setVisibility(View.GONE);
            }
        } else {
            aivNav.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without changes unless the tab's content view is a TextView.
     */
    private void setTabTextStyle(TabView tabView, int textSize, int typefaceStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, tabView, textSize, typefaceStyle});
            return;
        }
        if (tabView.getContentView() == null || !(tabView.getContentView() instanceof TextView)) {
            return;
        }
        final TextView textView = (TextView) tabView.getContentView();
        // The dp value is converted to pixels and passed to setTextSize as a pixel value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(textSize));
        textView.setTypeface(null, typefaceStyle);
    }

    /**
     * A non-empty session id counts as logged in here. It shows the right-hand icon and asks the
     * server for the user's identity.
     */
    private void checkUserIdentity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            if (ivRight != null) {
                ivRight.setVisibility(View.VISIBLE);
            }
            PickActionBO.getInstance().getUserIdentity(new V5RequestListener2<GetUserIdentityResponseData>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIDataArrive(Object requestContext, final GetUserIdentityResponseData responseData) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, requestContext, responseData});
                        return;
                    }
                    // Seller means an exact "seller" identity. A null response counts as not
                    // seller and also clears the notice item.
                    final boolean isSeller = responseData != null && "seller".equals(responseData.getUserIdentity());
                    // The notice item is set for every response, seller or not.
                    setupNoticeItem(responseData != null ? responseData.getFixedItem() : null);
                    // The menu entry is added from a Runnable posted through Handler_ rather than
                    // inline in this callback.
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // Sellers get an extra entry in the title bar's more menu. Tapping it
                            // logs a click and opens the feed page with the current login id and a
                            // title appended as query parameters.
                            if (isSeller) {
                                MenuInfo info = new MenuInfo();
                                info.setIconResId(R.drawable.pick_v7_my_feed_new_icon_white);
                                info.setItemId(99001);
                                info.setType(1);
                                info.setTitle("我的动态");
                                info.setClickListener(new MenuInfo.MenuClickListener() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void OnClickListener(int tagId) {
                                        ISurgeon surgeon = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon, "1")) {
                                            surgeon.surgeon$dispatch("1", new Object[]{this, tagId});
                                            return;
                                        }
                                        UTLog.pageButtonClick("tiaohuo_my_message_management");
                                        String loginId = AliMemberHelper.getService().getLoginId();
                                        String webUrl = "https://pages.mall.example/page/tiaohuo.html?sceneName=chimera_5983"
                                                + "&supplierLoginId=" + loginId
                                                + "&title=我的动态";
                                        Nav.from(getActivity()).to(Uri.parse(webUrl));
                                    }
                                });
                                mTitleBarView.addMoreModelFront(info);
                            }
                        }
                    });
                }

                @Override
                public void onUINoNet() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    }
                }

                @Override
                public void onUINoData() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }

                @Override
                public void onUIProgress(Object requestContext, String message, int progress, int max) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, requestContext, message, progress, max});
                    }
                }
            });
        } else {
            // Logged-out users lose the right-hand icon and the notice item. Both happen only when
            // ivRight has been bound.
            if (ivRight != null) {
                ivRight.setVisibility(View.GONE);
                setupNoticeItem(null);
            }
        }
    }

    /**
     * Routes clicks by view id. Each target except the query container and the back views logs a
     * UT button click before navigating.
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_left) {
            UTLog.pageButtonClick("tiaohuo_my_message_management");
            String loginId = AliMemberHelper.getService().getLoginId();
            String webUrl = "https://pages.mall.example/page/tiaohuo.html?sceneName=chimera_5983"
                    + "&supplierLoginId=" + loginId
                    + "&title=我的动态";
            Nav.from(getActivity()).to(Uri.parse(webUrl));
        } else if (id == R.id.iv_right) {
            UTLog.pageButtonClick("tiaohuo_my_relation");
            Nav.from(getActivity()).to(Uri.parse(getSupplierUrl()));
        } else if (id == R.id.rl_fixed_tab_item) {
            // The fixed tab item does nothing unless the stored item has a non-empty jump URL.
            if (fixedNavigationItem != null && !TextUtils.isEmpty(fixedNavigationItem.getJumpUrl())) {
                UTLog.pageButtonClick("tiaohuo_activity_subscription");
                Nav.from(getActivity()).to(Uri.parse(fixedNavigationItem.getJumpUrl()));
            }
        } else if (id == R.id.create_feed) {
            startCreateFeedActivity();
        } else if (id == R.id.ll_query_container) {
            // clicks on the query container do nothing
        } else if (id == R.id.tiaohuo_title || id == R.id.tiaohuo_iv_back || id == R.id.back_layout) {
            // Only reachable when initTitleView registered these views, which happens outside the
            // home tab. The hosting activity is closed.
            getActivity().finish();
        }
    }

    /**
     * Reads the "tiaohuo"/"base" data from SpacexService. A JSONObject with a non-empty
     * mySupplierUrl replaces the stored URL, and anything else keeps the current one.
     */
    private String getSupplierUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        Object dataFromBundle = mSpacex.getData("tiaohuo", "base");
        if (dataFromBundle != null && (dataFromBundle instanceof JSONObject)) {
            JSONObject object = (JSONObject) dataFromBundle;
            if (object.containsKey("mySupplierUrl") && !TextUtils.isEmpty(object.getString("mySupplierUrl"))) {
                mySupplierUrl = object.getString("mySupplierUrl");
            }
        }
        return mySupplierUrl;
    }

    protected void onSearchClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, v});
        }
    }

    /**
     * Runs on the main thread and animates only while getUserVisibleHint is true.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NoticeAnimEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, event});
            return;
        }
        if (getUserVisibleHint()) {
            noticeDotBig.setVisibility(View.VISIBLE);
            // The big dot grows to four times its size over 500 ms, waits 1000 ms, shrinks back
            // over 500 ms, then hides while the small dot stays shown. That is about two seconds
            // in all.
            noticeDotBig.animate()
                    .scaleX(4).scaleY(4)
                    .setDuration(500)
                    .withEndAction(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    noticeDotBig.animate().scaleX(1).scaleY(1).setDuration(500).withEndAction(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon surgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(surgeon, "1")) {
                                                surgeon.surgeon$dispatch("1", new Object[]{this});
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
     * Always moves to page index 1. ViewPager ignores the call without an adapter and clamps the
     * index when there are fewer pages.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchFragEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, event});
            return;
        }
        if (null != mViewPager) {
            mViewPager.setCurrentItem(1);
        }
    }


    /**
     * Logs a scroll action tagged with the navId of the tab at the pager's current position.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollActionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, event});
            return;
        }
        // Events before the tabs have loaded are ignored. mViewPager is used without a null
        // check, and the pager index must be within the list.
        if (navigationItems == null) {
            return;
        }
        final int currentItem = mViewPager.getCurrentItem();
        GetFeedTypeResponseData.NavigationItem navigationItem = navigationItems.get(currentItem);

        HashMap<String, String> wkArgs = new HashMap<String, String>();
        wkArgs.put("navId", navigationItem.getNavId());
        UTLog.pageButtonClickExt("tiaohuo_tab_list_scroll", wkArgs);
    }

    /**
     * Logs the click and opens the publish page with hasPublishVideoAuthority appended as "true"
     * or "false". It stays "false" until the permission response sets it.
     */
    private void startCreateFeedActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        UTLog.pageButtonClick("tiaohuo_message_publish");
        Nav.from(null).to(Uri.parse("http://publish.mall.example/public.htm?hasPublishVideoAuthority=" + hasPublishVideoAuthority));
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        super.onResume();
        // Page tracking runs only after tabs have loaded. The page name joins a prefix with the
        // current index, so index 2 gives "tiaohuotabpage2", and the SPM comes from the adapter
        // for that page.
        if (mViewPager != null && mViewPagerAdapter != null) {
            UTLog.pageEnter(getActivity(), "tiaohuotabpage" + mViewPager.getCurrentItem());
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(mViewPager.getCurrentItem()), "custom");
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregistering here, not when the view is destroyed, pairs with the guarded register in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Decides home-tab mode from the hosting activity's simple class name, so it needs an attached
     * activity.
     */
    private boolean isInHomeTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (Boolean) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        // Any activity whose simple name does not contain "PickActivity" counts as the home tab.
        return !getActivity().getClass().getSimpleName().contains("PickActivity");
    }

    /**
     * Returns the index of the first item whose navId equals tabType. An empty tabType, a null
     * list or no match all give 0.
     */
    private int getTabIndex(List<GetFeedTypeResponseData.NavigationItem> infoList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Integer) surgeon.surgeon$dispatch("30", new Object[]{this, infoList});
        }
        if (TextUtils.isEmpty(tabType) || infoList == null) {
            return 0;
        }
        for (int i = 0; i < infoList.size(); i++) {
            GetFeedTypeResponseData.NavigationItem navigationItem = infoList.get(i);
            if (tabType.equals(navigationItem.getNavId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps tab styling, the pager page and badges in step with the tab layout's selection.
     */
    public class PickTabSelectedListener implements OnTabSelectedListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onTabSelected(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, tab});
                return;
            }
            // A newly selected tab is drawn as selected, moves the pager to its page and clears
            // its badge.
            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabItemStyle(position, true);
            mViewPager.setCurrentItem(position);
            checkNum(position);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, tab});
                return;
            }
            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabItemStyle(position, false);
        }

        @Override
        public void onTabReselected(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, tab});
                return;
            }
            // A reselected tab is restyled and its badge cleared, but the pager is not moved
            // because it is already on that page.
            int position = tab.getPosition();
            TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabItemStyle(position, true);
            checkNum(position);
        }

        @Override
        public void onTabClicked(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, tab});
            }
        }
    }

    /**
     * Clears a badge only when the item's bubble number is positive. The zero is written to the
     * item, so the list keeps the cleared value, and then shown on the tab.
     */
    private void checkNum(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, pos});
            return;
        }
        if (navigationItems != null && navigationItems.get(pos).getBubbleNumber() > 0) {
            navigationItems.get(pos).setBubbleNumber(0);
            mTabLayout.setNum(pos, navigationItems.get(pos).getBubbleNumber(), false);
        }
    }

    private void loadQueryData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }
}
