/*
 * Shows one sales channel as a pull-to-refresh offer list, with a header holding banners,
 * leaf-category tags and sort buttons, plus a floating copy of the sort bar. Each load goes
 * through getChannelPageData with the current leaf id, sort code and page number, and
 * mNetDataListener handles the reply. A page-1 reply rebuilds the header sections and replaces the
 * list, while later pages are appended. Tag clicks, sort clicks and pull-down all reset to page 1.
 * Pull-up and scrolling to the last row fetch the next page until the total count is reached. The
 * header sort bar and the floating sort bar are styled by the same routine, so they stay in step.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinBanner;
import com.alibaba.wireless.v5.huopin.model.HuopinLeafCategory;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.model.HuopinOrderByRule;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryChannelPageDataResponseData;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.uikit.component.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two show-type buttons and as the pull-to-refresh listener
 * for both directions.
 */
public class SaleItemChannelPageFragment extends BaseSaleItemFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout mLeafCategoryLayout;
    private GridLayout mGridLayout;
    private LinearLayout mFloatingOrderByLayout;
    private LinearLayout mOrderByLayout;
    private LinearLayout mChannelTopLayout;
    private ImageView mFloatingBtnChangeShowType;
    private ImageView mBtnChangeShowType;
    /**
     * Leaf category id sent with every request and compared with HuopinLeafCategory.first to mark
     * the selected tag; it stays 0 until setLeafNavId or a tag click sets it.
     */
    private long mLeafNavId;
    /**
     * Sort rules from the last page-1 reply, kept so initOrderByBtn can reveal only the buttons
     * whose codes the server returned.
     */
    private List<HuopinOrderByRule> mOrderByRuleList;
    /**
     * Sort code sent with every request; only the sort buttons change it, and initOrderByBtn
     * highlights the button that matches it.
     */
    private String curOrderBy = "MOBILE_DEFAULT";
    /**
     * Latest reply as received; within this class only the page monitor output reads it.
     */
    private HuopinQueryChannelPageDataResponseData responseData; // "对页面数据做快照"

    public static SaleItemChannelPageFragment newInstance(HuopinNav nav) {
        SaleItemChannelPageFragment fragment = new SaleItemChannelPageFragment();
        fragment.mNav = nav;
        return fragment;
    }

    /**
     * Records the leaf category and at once requests page 1 for it with the current sort.
     */
    public void setLeafNavId(long leafNavId) {
        this.mLeafNavId = leafNavId;
        getChannelPageData(mLeafNavId, curOrderBy, 1, mNetDataListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onCreateView and showLeafNav inflate through mLayoutInflater
        // rather than the inflater parameter.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers a monitor that reports the nav, the last reply, the page index, the leaf id
        // and the sort code as text, using the string "null" for absent objects.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public void prepare() {

            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> elementList = new ArrayList<IMonitor.OutputItem>();
                if (mNav != null) {
                    elementList.add(new IMonitor.OutputItem("Nav", JSON.toJSONString(mNav)));
                } else {
                    elementList.add(new IMonitor.OutputItem("Nav", "null"));
                }
                if (responseData != null) {
                    elementList.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                } else {
                    elementList.add(new IMonitor.OutputItem("responseData", "null"));
                }
                elementList.add(new IMonitor.OutputItem("页码", String.valueOf(mPageIndex)));
                elementList.add(new IMonitor.OutputItem("叶子类目ID", String.valueOf(mLeafNavId)));
                elementList.add(new IMonitor.OutputItem("排序类型", curOrderBy));
                return elementList;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {

                return null;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load: page 1 with whatever leaf id and sort code are set at this point.
        getChannelPageData(mLeafNavId, curOrderBy, 1, mNetDataListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The floating sort bar lives in the page layout and the header sort bar lives in the top
        // layout, and both use the same ids, so each lookup is scoped to its own parent.
        View view = mLayoutInflater.inflate(R.layout.v6_huopin_page_item, null);
        mFloatingOrderByLayout = (LinearLayout) view.findViewById(R.id.v6_huopin_orderby_layout);
        mFloatingBtnChangeShowType = (ImageView) mFloatingOrderByLayout.findViewById(R.id.btn_change_offer_showtype);
        // Both show-type buttons start selected, and onClick flips both together, so their states
        // stay matched.
        mFloatingBtnChangeShowType.setSelected(true);
        mFloatingBtnChangeShowType.setOnClickListener(this);

        mChannelTopLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.v6_huopin_page_item_top, null);
        initBannerView(mChannelTopLayout);
        initOfferListView(view, this);
        initFloatPagerView(view);

        mLeafCategoryLayout = (LinearLayout) mChannelTopLayout.findViewById(R.id.v6_huopin_leafnav_layout);
        mOrderByLayout = (LinearLayout) mChannelTopLayout.findViewById(R.id.v6_huopin_orderby_layout);
        mBtnChangeShowType = (ImageView) mOrderByLayout.findViewById(R.id.btn_change_offer_showtype);
        mBtnChangeShowType.setSelected(true);
        mBtnChangeShowType.setOnClickListener(this);

        // The header is added before setAdapter, which older ListView versions require.
        mOfferListView.addHeaderView(mChannelTopLayout);
        mOfferListAdapter = new HuopinOfferAdapter(getActivity());
        mOfferListView.setAdapter(mOfferListAdapter);
        return view;
    }


    /**
     * Runs on every page-1 reply: it shows the tag grid when the list has entries and hides the
     * whole section when the list is null or empty.
     */
    private void showLeafNav(List<HuopinLeafCategory> list) {
        if (list != null && list.size() > 0) {
            mLeafCategoryLayout.setVisibility(View.VISIBLE);
            mGridLayout = (GridLayout) mLeafCategoryLayout.findViewById(R.id.v6_huopin_leafnav_gridlayout);
            mGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));
            mGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(8));
            mGridLayout.setStandard(false);
            mGridLayout.setExtraPaddingArray(new int[]{mLeafCategoryLayout.getPaddingLeft(), mLeafCategoryLayout.getPaddingRight()});
            // Clears the tags from the previous page-1 reply so they are not duplicated.
            mGridLayout.removeAllViewsInLayout();

            for (int i = 0; i < list.size(); i++) {
                final HuopinLeafCategory leafCat = list.get(i);
                if (leafCat != null) {
                    Button btn = (Button) mLayoutInflater.inflate(R.layout.v6_huopin_tag_item, null);
                    btn.setText(leafCat.second);
                    // The tag is the button text, which the click handler uses to tell the clicked
                    // button from the others.
                    btn.setTag(leafCat.second);
                    btn.setSelected(leafCat.first == mLeafNavId);
                    mGridLayout.addView(btn);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click on the current category does nothing. Otherwise every other
                            // tag with different text is deselected, and page 1 is requested for
                            // the new id; the page-1 reply then rebuilds the grid with the
                            // selection taken from mLeafNavId.
                            if (mLeafNavId != leafCat.first) {
                                for (int i = 0; i < mGridLayout.getChildCount(); i++) {
                                    View child = mGridLayout.getChildAt(i);
                                    if (child instanceof Button) {
                                        Object tag = child.getTag();
                                        if (tag == null || (tag != null && !tag.equals(v.getTag()))) {
                                            child.setSelected(false);
                                        }
                                    }
                                }
                                mLeafNavId = leafCat.first;
                                getChannelPageData(mLeafNavId, curOrderBy, 1, mNetDataListener);
                            }
                        }
                    });
                }
            }

        } else {
            mLeafCategoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field. With rules, it stores them and styles both bars. With none,
     * it hides only the header bar; handleOrderByLayout shows the floating bar only while the
     * header bar is visible.
     */
    private void showOrderBy(List<HuopinOrderByRule> mOrderByRuleList) {
        if (mOrderByRuleList != null && mOrderByRuleList.size() > 0) {
            this.mOrderByRuleList = mOrderByRuleList;
            mOrderByLayout.setVisibility(View.VISIBLE);
            initOrderByBtn(mOrderByLayout);
            initOrderByBtn(mFloatingOrderByLayout);
        } else {
            mOrderByLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three buttons and then reveals each one that has a matching rule. Both price codes
     * share one button. Every label is reset to white with grey text, and then the label for
     * curOrderBy gets the filled style with white text.
     */
    private void initOrderByBtn(LinearLayout parent) {
        LinearLayout mBtnOrderByDefault = (LinearLayout) parent.findViewById(R.id.btn_orderby_default);
        TextView tvDefault = (TextView) parent.findViewById(R.id.tv_orderby_default);
        mBtnOrderByDefault.setVisibility(View.GONE);

        LinearLayout mBtnOrderBySaleAmount = (LinearLayout) parent.findViewById(R.id.btn_orderby_saleamount);
        TextView tvSalAmount = (TextView) parent.findViewById(R.id.tv_orderby_saleammount);
        mBtnOrderBySaleAmount.setVisibility(View.GONE);

        LinearLayout mBtnOrderByPrice = (LinearLayout) parent.findViewById(R.id.btn_orderby_price);
        TextView tvPrice = (TextView) parent.findViewById(R.id.tv_orderby_price);
        mBtnOrderByPrice.setVisibility(View.GONE);

        for (HuopinOrderByRule rule : mOrderByRuleList) {
            if (rule.second.equals("MOBILE_DEFAULT")) {
                mBtnOrderByDefault.setVisibility(View.VISIBLE);
            } else if (rule.second.equals("SALE_AMOUNT_DESC")) {
                mBtnOrderBySaleAmount.setVisibility(View.VISIBLE);
            } else if (rule.second.equals("PRICE_ASC") || rule.second.equals("PRICE_DESC")) {
                mBtnOrderByPrice.setVisibility(View.VISIBLE);
            }
        }
        tvDefault.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvDefault.setTextColor(Color.parseColor("#666666"));

        tvSalAmount.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvSalAmount.setTextColor(Color.parseColor("#666666"));
        // Unselected labels show the red arrow icons: descending for sales and ascending for
        // price.
        tvSalAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v6_huopin_orderby_ic_desc_red, 0);

        tvPrice.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvPrice.setTextColor(Color.parseColor("#666666"));
        tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v6_huopin_orderby_ic_asc_red, 0);

        if (curOrderBy.equals("MOBILE_DEFAULT")) {
            tvDefault.setBackgroundColor(Color.parseColor("#FF0017"));
            tvDefault.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (curOrderBy.equals("SALE_AMOUNT_DESC")) {
            tvSalAmount.setBackgroundColor(Color.parseColor("#FF0017"));
            tvSalAmount.setTextColor(Color.parseColor("#FFFFFF"));
            tvSalAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v6_huopin_orderby_ic_desc_white, 0);
        } else if (curOrderBy.equals("PRICE_ASC")) {
            tvPrice.setBackgroundColor(Color.parseColor("#FF0017"));
            tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v6_huopin_orderby_ic_asc_white, 0);
        } else if (curOrderBy.equals("PRICE_DESC")) {
            tvPrice.setBackgroundColor(Color.parseColor("#FF0017"));
            tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
            // The price button stands for both price directions, so its arrow shows which one is
            // active.
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v6_huopin_orderby_ic_desc_white, 0);
        }

        mBtnOrderByDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!curOrderBy.equals("MOBILE_DEFAULT")) {
                    curOrderBy = "MOBILE_DEFAULT";
                    // Reuses the pull-down path to reload page 1 with the new sort; the highlight
                    // changes when the reply runs showOrderBy again.
                    onPullDownToRefresh();
                }
            }
        });
        mBtnOrderBySaleAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!curOrderBy.equals("SALE_AMOUNT_DESC")) {
                    curOrderBy = "SALE_AMOUNT_DESC";
                    onPullDownToRefresh();
                }
            }
        });
        mBtnOrderByPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price button toggles direction. From PRICE_ASC it goes to PRICE_DESC; from
                // any other code, PRICE_DESC included, it goes to PRICE_ASC, so it always reloads.
                if (curOrderBy.equals("PRICE_ASC")) {
                    curOrderBy = "PRICE_DESC";
                    onPullDownToRefresh();
                } else {
                    curOrderBy = "PRICE_ASC";
                    onPullDownToRefresh();
                }
            }
        });

    }

    @Override
    public void onPullDownToRefresh() {
        getChannelPageData(mLeafNavId, curOrderBy, 1, mNetDataListener);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more pages remain, it only ends the refresh animation; otherwise it requests the
        // page after the last one received.
        if (mLoadOver) {
            mPullToRefreshListView.onRefreshComplete();
        } else {
            getChannelPageData(mLeafNavId, curOrderBy, mPageIndex + 1, mNetDataListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Both show-type buttons share this id, so a click on either one flips both and switches
        // the adapter's layout once.
        if (v.getId() == R.id.btn_change_offer_showtype) {
            mBtnChangeShowType.setSelected(!mBtnChangeShowType.isSelected());
            mFloatingBtnChangeShowType.setSelected(!mFloatingBtnChangeShowType.isSelected());
            mOfferListAdapter.changeShowType();
        }
    }

    /**
     * Handles every channel request. Each outcome ends the refresh animation and clears
     * mDataLoading; empty or failed loads put the activity's shared no-data or no-network view on
     * screen.
     */
    private NetDataListener mNetDataListener = new V5RequestListener2<HuopinQueryChannelPageDataResponseData>() {
        @Override
        public void onUINoData() {
            mDataLoading = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            // The refresh state is reset before the detached check, so the list does not stay
            // stuck refreshing when the fragment has no activity.
            if (getActivity() == null) {
                return;
            }
            ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_DATA);
        }

        @Override
        public void onUINoNet() {
            mDataLoading = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (getActivity() == null) {
                return;
            }
            ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_NET);
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {

        }

        @Override
        public void onUIDataArrive(Object apicontext, HuopinQueryChannelPageDataResponseData res) {
            if (getActivity() == null) {
                return;
            }
            ((HuopinMainActivity) getActivity()).dismissCommonView();

            responseData = res;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (res != null) {
                // The page index comes from the reply rather than from the requested number, so
                // later next-page requests build on what the server returned.
                mPageIndex = res.page;
                updateTotalPage(res.total);
                // Page 1 rebuilds the banner, tags and sort bars and replaces the list; any other
                // page appends its offers through echoList.
                if (mPageIndex == 1) {
                    showBanner(res.navBanner);
                    showLeafNav(res.leafCategorys);
                    showOrderBy(res.orderByRule);
                    showOfferList(res.mobileOfferList);
                } else {
                    mOfferListAdapter.echoList(res.mobileOfferList);
                }
                // The check assumes 20 offers per page. With a total of 45, page 2 gives 40 < 45,
                // so more remain; page 3 gives 60 ≥ 45, so loading is over.
                if (res.total > res.page * 20) {
                    // 说明还有分页的数据
                    mLoadOver = false;
                    // While pages remain, the footer view is removed and foot scrolling is allowed
                    // so pull-up can fetch more.
                    mPullToRefreshListView.setOnFootScrollListener(null);
                    mPullToRefreshListView.setFootScrollEnable(true);
                    mOfferListView.removeFooterView(mFooterView);
                } else {
                    // 没有更多的分页数据
                    mLoadOver = true;
                    // At the end of the data, foot scrolling is turned off, the listener below
                    // just ends the refresh on finger-up, and the footer view is added only when
                    // none is attached yet.
                    mPullToRefreshListView.setOnFootScrollListener(onFootScrollListener);
                    mPullToRefreshListView.setFootScrollEnable(false);
                    if (mOfferListView.getFooterViewsCount() == 0) {
                        mOfferListView.addFooterView(mFooterView);
                    }
                }
            }
            mDataLoading = false;
        }
    };

    /**
     * Used only after the last page; it ignores scroll offsets and closes the refresh indicator
     * when the finger lifts.
     */
    private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {

        @Override
        public void onFootScroll(int scrollY) {

        }

        @Override
        public void onFingerUp() {
            mPullToRefreshListView.onRefreshComplete();
        }

    };

    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                int totalItemCount, int scrollY) {
        // Auto-loads the next page when the last row is visible. The header-count check keeps the
        // header alone from triggering it, and the mLoadOver and mDataLoading checks stop fetches
        // past the end or fetches that would overlap a running one.
        if (totalItemCount > mOfferListView.getHeaderViewsCount() && mPullToRefreshListView.isLastItemVisible() && !mLoadOver && !mDataLoading) {
            onPullUpToRefresh();
        }
    }

    @Override
    protected void handleOrderByLayout() {
        // Example: with a top layout 600 px high and a sort bar 80 px high, the floating bar
        // appears once mScrollY reaches 520, that is, when the header bar starts to scroll out of
        // view.
        if (mOrderByLayout.getVisibility() == View.VISIBLE) {
            int topLayoutHeight = mChannelTopLayout.getHeight();
            int orderByHeight = mOrderByLayout.getHeight();
            if (mScrollY >= topLayoutHeight - orderByHeight) {
                mFloatingOrderByLayout.setVisibility(View.VISIBLE);
            } else {
                mFloatingOrderByLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes this fragment's nav to the host activity, which shows the announcements.
     */
    @Override
    protected void showMoreAnnounce() {
        ((HuopinMainActivity) (getActivity())).showMoreAnnounce(mNav);
    }

    @Override
    protected void onClickBannerItem(HuopinBanner bannerItem) {
        // Channel-type banners log a click and open the linked channel through the host activity;
        // all other banner types fall back to the base handling.
        if (bannerItem.isTypeChannel()) {
            bannerItem.traceClickEvent();
            ((HuopinMainActivity) getActivity()).showChannel(bannerItem.link);
        } else {
            super.onClickBannerItem(bannerItem);
        }
    }

}
