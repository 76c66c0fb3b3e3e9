/*
 * Shows a pull-to-refresh list of factory offers grouped into sections, with a banner header, a
 * tab strip of nav categories and a floating page counter. The first load starts in
 * onActivityCreated through HuopinBO. The response callback drops empty offer groups, then drops
 * tabs the list adapter has no data for, and fills the list, the tab pager and the banner. Tabs
 * and list are kept in step both ways: a tab click scrolls the list to that tab's section, and
 * scrolling reported by HPScrollController reselects the matching tab. showTab(long) may be called
 * before data arrives; the request is then stored in handleOver and desNavId and replayed by the
 * callback.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.activity.HuopinNavSettingActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinBanner;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFactoryOffer;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryFactoryPageDataResponseData;
import com.alibaba.wireless.v5.huopin.util.HPScrollController;
import com.alibaba.wireless.v5.huopin.view.FloatPageView;
import com.alibaba.wireless.v5.huopin.view.HuopinFactoryAdapter;
import com.alibaba.wireless.v5.huopin.view.HuopinNavFragmentPagerAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.banner.TabPageIndicator;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FactoryFragment extends Fragment implements HPScrollController.OnScrollListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Request code for the nav settings screen. It is started through the host activity's
     * startActivityForResult, so the result reaches the activity's onActivityResult rather than
     * this fragment's.
     */
    public static final int REQUEST_FACTORY = 10002;
    /**
     * False while a showTab(long) request is pending. It is set false on entry and back to true
     * only when the pager already had tabs to search. The data callback checks it to replay the
     * request with desNavId.
     */
    private boolean handleOver = true;
    private HuopinBannerMixModel mModel;
    private TabPageIndicator mTabPageIndicator;
    private PullToRefreshPinnedHeaderListView mPullToRefreshPinnedHeaderListView;
    private PinnedHeaderListView mListView;
    private HuopinFactoryAdapter mFactoryOfferAdapter;
    private HuopinNavFragmentPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private FloatPageView mFloatPageView;
    private LayoutInflater mLayoutInflater;
    protected FrameLayout mBannerLayout;
    /**
     * Registered as both the scroll and the touch listener of the list, so it can report the
     * scroll offset and finger state back through onScroll and onTouchStateChanged.
     */
    private HPScrollController scrollController = new HPScrollController(this);
    /**
     * Last finger state from the scroll controller; the floating view ignores taps while a finger
     * is on the list.
     */
    private boolean mFingerOn;
    /**
     * Cached because onTouchStateChanged gets no offset and must pass the last known one to the
     * floating view.
     */
    protected int mScrollY;
    protected WeAppBannerViewPager bannerViewPager;
    protected CirclePageIndicator circlePageIndicator;
    /**
     * Nav id from the last showTab(long) call; also reported in the feedback description.
     */
    private long desNavId;
    /**
     * Total from the last response; caps the number shown by the floating counter.
     */
    private long totalCount;
    private HuopinQueryFactoryPageDataResponseData responseData;

    public static FactoryFragment newInstance() {
        return new FactoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView inflates with this inflater, not the one it is passed, so it relies on
        // onCreate having run first.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
        // A new monitor is registered on every resume. It describes the page with the last
        // response as JSON, or "null" before any arrives, plus the target nav id.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> list = new ArrayList<IMonitor.OutputItem>();
                if (responseData != null) {
                    list.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                } else {
                    list.add(new IMonitor.OutputItem("responseData", "null"));
                }
                list.add(new IMonitor.OutputItem("目标类目ID", String.valueOf(desNavId)));
                return list;
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not pause it, so page enter and leave are logged here as well as
        // in onResume and onPause.
        if (hidden) {
            UTLog.pageLeave(getActivity());
        } else {
            UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view the callback touches exists. Going through
        // onRefresh() means the first load takes the pull path and shows no loading view.
        this.onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = mLayoutInflater.inflate(R.layout.v6_huopin_factory, null);

        root.findViewById(R.id.btn_nav_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until nav bars have loaded; the model and the current tab position
                // are handed to the settings screen.
                if (mModel != null && mModel.navBars != null && mModel.navBars.size() > 0) {
                    Intent i = new Intent(getActivity(), HuopinNavSettingActivity.class);
                    i.putExtra("navs", mModel);
                    i.putExtra("cur_index", mTabPageIndicator.getCurrentItemPosition());
                    getActivity().startActivityForResult(i, REQUEST_FACTORY);
                }
            }
        });

        mFloatPageView = (FloatPageView) root.findViewById(R.id.float_pager_view);
        mFloatPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-setting the adapter brings the list back to the top
                if (!mFingerOn) {
                    // With header views present, getAdapter returns the HeaderViewListAdapter
                    // wrapper. Passing the wrapped adapter back avoids nesting a wrapper inside
                    // another wrapper.
                    ListAdapter adapter = mListView.getAdapter();
                    if (adapter instanceof HeaderViewListAdapter) {
                        mListView.setAdapter(((HeaderViewListAdapter) adapter).getWrappedAdapter());
                    } else {
                        mListView.setAdapter(adapter);
                    }
                }
            }
        });
        LinearLayout headView = (LinearLayout) mLayoutInflater.inflate(R.layout.v6_huopin_page_item_top, null);
        bannerViewPager = (WeAppBannerViewPager) headView.findViewById(R.id.banner_viewpager);
        circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.banner_indicator);
        mBannerLayout = (FrameLayout) headView.findViewById(R.id.v6_huopin_banner_layout);

        mPullToRefreshPinnedHeaderListView = (PullToRefreshPinnedHeaderListView) root.findViewById(R.id.common_ptr_listview);
        mPullToRefreshPinnedHeaderListView.setOnRefreshListener(this);
        mListView = mPullToRefreshPinnedHeaderListView.getRefreshableView();
        // Inflated against the list so it gets list layout params, but not attached; the list
        // draws it as the pinned section header.
        final View pinnedHeaderView = mLayoutInflater.inflate(
                R.layout.v6_huopin_company_section_item, mListView, false);
        pinnedHeaderView.setVisibility(View.VISIBLE);
        mListView.setPinnedHeaderView(pinnedHeaderView);
        mListView.setShowHeaderView(false);
        mListView.setFastScrollEnabled(true);
        mListView.setOnScrollListener(scrollController);
        mListView.setOnTouchListener(scrollController);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headView);
        mFactoryOfferAdapter = new HuopinFactoryAdapter(getActivity());
        mListView.setAdapter(mFactoryOfferAdapter);

        mViewPager = (ViewPager) root.findViewById(R.id.pager);
        mPagerAdapter = new HuopinNavFragmentPagerAdapter(getChildFragmentManager(), 1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator = (TabPageIndicator) root.findViewById(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTabClick(int position) {
                // onClickTab returns the adapter row where that tab's section starts. Adding the
                // header count turns it into a list position, e.g. one header and index 5 give
                // position 6.
                int index = mFactoryOfferAdapter.onClickTab(position);
                mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + index,
                        0
                );
            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting a tab scrolls to its section again, the same as a first click.
                onTabClick(position);
            }
        });

        return root;
    }

    @Override
    public void onRefresh() {
        // Entry point for the pull gesture and the first load; true means no full-screen loading
        // view.
        onRefresh(true);
    }

    public void onRefresh(boolean isPullRefresh) {
        // Only a non-pull refresh shows the loading view; onUIDataArrive dismisses it.
        if (!isPullRefresh) {
            ((HuopinMainActivity) getActivity()).showCommonView("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
        HuopinBO.instance().queryFactoryPageData(196L, 1L, new V5RequestListener2<HuopinQueryFactoryPageDataResponseData>() {
            @Override
            public void onUINoData() {
                // The pull indicator is stopped even when the fragment is detached; the no-data
                // view is shown only while attached.
                if (mPullToRefreshPinnedHeaderListView != null) {
                    mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                }
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_DATA);
            }

            @Override
            public void onUINoNet() {
                // Same handling as no data, but shows the no-network view.
                if (mPullToRefreshPinnedHeaderListView != null) {
                    mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                }
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_NET);
            }

            @Override
            public void onUIProgress(Object apiContext, String desc, int size, int total) {

            }

            @Override
            public void onUIDataArrive(Object apiContext, HuopinQueryFactoryPageDataResponseData res) {
                // When detached, the callback returns before the pull indicator is stopped or the
                // response is stored.
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).dismissCommonView();
                responseData = res;
                if (mPullToRefreshPinnedHeaderListView != null) {
                    mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                }
                // Order matters: the offers must reach the adapter first, because handleNavBars
                // asks the adapter which tabs have data. The tab strip is then reset to tab 0, and
                // any pending showTab(long) request is replayed on top of it.
                if (res != null) {
                    totalCount = res.total;
                    handleFactoryOfferList(res.mobileOfferList);
                    if (res.navBanner != null) {
                        mModel = res.navBanner;
                        // The emptiness check runs before handleNavBars prunes the list. An empty
                        // nav list leads to the no-data view and the banner is not built; a null
                        // navBanner leaves the tabs and banner as they were.
                        if (mModel.navBars != null && mModel.navBars.size() > 0) {
                            handleNavBars();
                            mPagerAdapter.setList(mModel.navBars);
                            mTabPageIndicator.setCurrentItem(0);
                            mTabPageIndicator.notifyDataSetChanged();
                            if (!handleOver) {
                                showTab(desNavId);
                            }
                        } else {
                            onUINoData();
                            return;
                        }
                        showBanner(res.navBanner);
                    }
                } else {
                    onUINoData();
                }
            }
        });
    }

    /**
     * Removes offer groups whose second list is null or empty, editing the response list in place,
     * and hands it to the adapter. A null list leaves the adapter unchanged. Removal goes through
     * needDropList because removing during the for-each would throw
     * ConcurrentModificationException.
     */
    private void handleFactoryOfferList(List<HuopinFactoryOffer> list) {
        if (list != null) {
            List<HuopinFactoryOffer> needDropList = new ArrayList<HuopinFactoryOffer>();
            for (HuopinFactoryOffer item : list) {
                if ((item.second == null) || (item.second.size() == 0)) {
                    needDropList.add(item);
                }
            }
            list.removeAll(needDropList);
            mFactoryOfferAdapter.setList(list);
        }
    }

    /**
     * Keeps only nav bars that the adapter has offer data for, so every tab has a section to
     * scroll to. It edits mModel.navBars in place, the same list later given to the pager and to
     * the settings intent.
     */
    private void handleNavBars() {
        List<HuopinNav> needDropList = new ArrayList<HuopinNav>();
        for (HuopinNav item : mModel.navBars) {
            if (!mFactoryOfferAdapter.isContainNavData(item)) {
                needDropList.add(item);
            }
        }
        mModel.navBars.removeAll(needDropList);
    }

    /**
     * Builds one image view per banner page and loads each image through ImageService. The
     * indicator is INVISIBLE, keeping its space, when there are one or fewer pages. With no pages
     * the whole banner layout is GONE.
     */
    private void showBanner(HuopinBannerMixModel navBanner) {
        if (navBanner.bannerPages != null && navBanner.bannerPages.size() > 0) {
            ArrayList<ImageView> imagesList = new ArrayList<ImageView>();
            for (int i=0; i<navBanner.bannerPages.size(); i++) {
                // Final so the click listener below can capture it; a click logs the event, then
                // opens a channel in the host activity or navigates to the link.
                final HuopinBanner item = navBanner.bannerPages.get(i);
                ImageView img = new AlibabaImageView(getActivity());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imagesList.add(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.traceClickEvent();
                        if (item.isTypeChannel()) {
                            ((HuopinMainActivity) getActivity()).showChannel(item.link);
                        } else {
                            Nav.from(null).to(Uri.parse(item.link));
                        }
                    }
                });
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(img, item.imagePath);
            }
            SliderTabViewPageAdapter mAdapter = new SliderTabViewPageAdapter(imagesList, null);
            bannerViewPager.setAdapter(mAdapter);
            circlePageIndicator.setViewPager(bannerViewPager);
            mBannerLayout.setVisibility(View.VISIBLE);
            circlePageIndicator.setVisibility(mAdapter.getCount() <= 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @SuppressLint("NewApi")
    public void showTab(int tabIndex) {
        if (mTabPageIndicator != null) {
            mTabPageIndicator.setCurrentItem(tabIndex);
            if (mFactoryOfferAdapter != null) {
                final int index = mFactoryOfferAdapter.onClickTab(tabIndex);
                mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + index,
                        0);
            }
        }
    }

    /**
     * Finds the tab position by linear search, e.g. ids [7, 9, 12] and navId 12 give position 2.
     * An id that is not found leaves desIndex at 0, selecting the first tab. With an empty pager
     * nothing is shown and handleOver stays false, so the data callback replays the request.
     */
    public void showTab(long navId) {
        handleOver = false;
        desNavId = navId;
        if (mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
            int index = 0;
            int desIndex = 0;
            for (HuopinNav nav : mPagerAdapter.getList()) {
                if (nav.navId == navId) {
                    desIndex = index;
                    break;
                }
                index++;
            }
            showTab(desIndex);
            handleOver = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY, boolean fingerOn) {
        mFingerOn = fingerOn;
        mScrollY = scrollY;
        mFloatPageView.handleScrollChanged(fingerOn, scrollY);

        // List positions include the header rows, so the header count is subtracted to get adapter
        // positions. While the header is on screen the result is negative, e.g. first visible 0
        // with one header gives -1; the index >= 0 check skips the tab update then.
        if (totalItemCount > mListView.getHeaderViewsCount()) {
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem - mListView.getHeaderViewsCount());
                view.invalidate();
            }
            int index = mFactoryOfferAdapter.getTabItemIndexByPosition(firstVisibleItem - mListView.getHeaderViewsCount());
            if ((index >= 0) && (mTabPageIndicator.getCurrentItemPosition() != index)) {
                mTabPageIndicator.setCurrentItem(index);
            }
        }

        // Counts the offer rows seen so far, e.g. first visible 3, 5 visible and one header give
        // 7. The count is capped at the response total, so a total of 6 shows 6.
        long value = firstVisibleItem + visibleItemCount - mListView.getHeaderViewsCount();
        if (value > totalCount) {
            value = totalCount;
        }
        mFloatPageView.updateIndicator(value, totalCount);
    }

    @Override
    public void onTouchStateChanged(boolean fingerOn) {
        mFingerOn = fingerOn;
        mFloatPageView.handleScrollChanged(fingerOn, mScrollY);
    }
}
