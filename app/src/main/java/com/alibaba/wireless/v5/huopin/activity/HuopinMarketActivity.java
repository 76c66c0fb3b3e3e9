/*
 * Shows a market page of offers for one selected feature tag and sort order. Each request goes
 * through getFeatureMarketData, and its callback fills the shared state: page index, total, tag
 * list and response. A first-page response rebuilds the header, which holds the banner, the tag
 * grid and the sort bar; later pages are appended to the list adapter. mRequestSeq lets a callback
 * detect and drop a response that a newer request has superseded. The tag grid keeps to two rows
 * by inserting pseudo tags with ids -1 ("more") and -2 ("fold") as its measure callbacks report. A
 * floating copy of the sort bar appears once the in-header bar scrolls past the top.
 */
package com.alibaba.wireless.v5.huopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.model.HuopinBanner;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFeatureTag;
import com.alibaba.wireless.v5.huopin.model.HuopinOrderByRule;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryFeatureMarketPageResponseData;
import com.alibaba.wireless.v5.huopin.util.HPScrollController;
import com.alibaba.wireless.v5.huopin.view.FloatPageView;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.taobao.uikit.component.GridLayout;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品市场
 */
public class HuopinMarketActivity extends HuopinBaseActivity implements
		View.OnClickListener, HPScrollController.OnScrollListener, PullToRefreshBase.OnRefreshListener2,
		GridLayout.GridLayoutOnMeasureListener {

	private ListView mOfferListView;
	private HuopinOfferAdapter mOfferListAdapter;
	/**
	 * Set by onScroll and onTouchStateChanged; the float page view ignores taps while a finger is
	 * down.
	 */
	private boolean mFingerOn;
	/**
	 * True once a response shows total <= page * 20; it stops onPullUpToRefresh and the
	 * scroll-driven auto-load from asking for more pages.
	 */
	private boolean mLoadOver;

	private LinearLayout mMarketTopLayout;

	private LinearLayout mOrderByLayout;
	private LinearLayout mFloatingOrderByLayout;

	// 特色标签/品类navigation
	private LinearLayout mFeatureTagLayout;
	private LinearLayout mGridParentLayout;
	private GridLayout mGridLayout;
	/**
	 * Selected tag sent with every request; a tag button is drawn selected when its tagId equals
	 * this. Stays 0 when the intent supplies no usable id.
	 */
	private long mFeatureTagId;
	/**
	 * Replaced only by non-null tags in a page-1 response, then changed in place when the "more"
	 * and "fold" pseudo tags are added or removed.
	 */
	private List<HuopinFeatureTag> mFeatureTagList;
	// 显示2行，如果超过2行，需要显示一个“更多”按钮
	// 因此需要知道第几个tag后需要显示“更多”
	private boolean hasAddMoreTag;// 是否已经add了“更多”标签
	private boolean hasAddFoldTag;// 是否已经add了“收起”标签
	/**
	 * Index at which the "more" tag was inserted; onClickShowMoreTag removes the tag from this
	 * same index.
	 */
	private int mBreakPosition; // 显示“更多”标签的位置

	// Banner
	protected FrameLayout mBannerLayout;
	protected WeAppBannerViewPager bannerViewPager;
	protected CirclePageIndicator circlePageIndicator;

	private FloatPageView mFloatPageView;

	private List<HuopinOrderByRule> mOrderByRuleList;

	/**
	 * Copied from the response's page, so the next pull-up asks for mPageIndex + 1.
	 */
	private int mPageIndex;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Guards onScroll so that a visible last item does not fire a second page request while one is
	 * in flight.
	 */
	private boolean mDataLoading;
	private View mEmptyView;

	private ImageView mBtnChangeShowType;
	private ImageView mFloatingBtnChangeShowType;

	/**
	 * Replaced by every response that passes the sequence check, and serialized to JSON by the
	 * page monitor registered in onResume.
	 */
	private HuopinQueryFeatureMarketPageResponseData responseData;// 响应消息，记日志用

	/**
	 * Starts as the response total; onScroll may lower it to the counted rows once the last page
	 * is shown.
	 */
	private long totalCount;

	private String curOrderBy = "MOBILE_DEFAULT"; // 当前排序方式

	/**
	 * Each call to getFeatureMarketData captures the incremented value, and its callback compares
	 * the two.
	 */
	private int mRequestSeq; // 最近一次请求的序号

	/**
	 * Replaced by navBanner.featureMode.title from a page-1 response, then pushed to the screen
	 * with updateTitle.
	 */
	private String title = "特色市场";

	@Override
	protected String getCommonTitle() {
		return title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 反馈
		FeedbackMgr.addPageMonitor(new IPageMonitor() {
			@Override
			public Activity currentPage() {
				return HuopinMarketActivity.this;
			}

			@Override
			public void prepare() {

			}

			@Override
			public List<IMonitor.OutputItem> outputDesc() {
				List<IMonitor.OutputItem> elementList = new ArrayList<IMonitor.OutputItem>();
				if (responseData != null) {
					elementList.add(new IMonitor.OutputItem("responseData",
							JSON.toJSONString(responseData)));
				} else {
					elementList.add(new IMonitor.OutputItem("responseData", "null"));
				}

				elementList.add(new IMonitor.OutputItem("预告TagId",
						String.valueOf(mFeatureTagId)));
				elementList.add(new IMonitor.OutputItem("排序类型",
						curOrderBy));
				elementList.add(new IMonitor.OutputItem("页码", String.valueOf(mPageIndex)));
				return elementList;
			}

			@Override
			public List<IMonitor.OutputItem> outputFile() {
				return null;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(createCommonContentView(mInflater.inflate(
				R.layout.v6_activity_huopin_market, null)));
		getWindow()
				.setBackgroundDrawableResource(R.color.transparent);

		// The tag id may arrive as a digit-only string, so "123" becomes 123L. Any other string,
		// or a missing one, falls back to a long extra with a default of 0.
		String tagId=getIntent().getStringExtra("featureTagId");
		if(!TextUtils.isEmpty(tagId)&&TextUtils.isDigitsOnly(tagId)) {
			mFeatureTagId=Long.parseLong(tagId);
		}else{
			mFeatureTagId = getIntent().getLongExtra("featureTagId", 0);
		}

		mFloatPageView = (FloatPageView) findViewById(R.id.float_pager_view);
		// While no finger is down, a tap jumps to the top: re-setting the adapter puts the list
		// back at its first item. mScrollY is zeroed so handleOrderByLayout hides the floating
		// sort bar.
		mFloatPageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mFingerOn) {
					mScrollY = 0;
					ListAdapter adapter = mOfferListView.getAdapter();
					// With headers present, getAdapter returns the header wrapper, so the inner
					// adapter is set again and the ListView wraps it afresh.
					if (adapter instanceof HeaderViewListAdapter) {
						mOfferListView
								.setAdapter(((HeaderViewListAdapter) adapter)
										.getWrappedAdapter());
					} else {
						mOfferListView.setAdapter(adapter);
					}

					handleOrderByLayout();
				}

			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.common_ptr_listview);
		mOfferListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mOfferListView.setFastScrollEnabled(true);

		// The floating sort bar and the in-header one share curOrderBy and the show-type toggle;
		// both toggle icons start selected so they flip in step.
		mFloatingOrderByLayout = (LinearLayout) findViewById(R.id.v6_huopin_orderby_layout);
		mFloatingBtnChangeShowType = (ImageView) mFloatingOrderByLayout
				.findViewById(R.id.btn_change_offer_showtype);
		mFloatingBtnChangeShowType.setSelected(true);
		mFloatingBtnChangeShowType.setOnClickListener(this);

		// The header is inflated apart from the list and attached with addHeaderView before
		// setAdapter is called.
		mMarketTopLayout = (LinearLayout) mInflater.inflate(
				R.layout.v6_huopin_page_item_top, null);

		mFeatureTagLayout = (LinearLayout) mMarketTopLayout
				.findViewById(R.id.v6_huopin_leafnav_layout);
		mGridParentLayout = (LinearLayout) mMarketTopLayout
				.findViewById(R.id.v6_huopin_leafnav_gridlayout_parent);
		initFeatureTagLayout();

		initBannerView(mMarketTopLayout);

		mOrderByLayout = (LinearLayout) mMarketTopLayout
				.findViewById(R.id.v6_huopin_orderby_layout);
		mBtnChangeShowType = (ImageView) mOrderByLayout
				.findViewById(R.id.btn_change_offer_showtype);
		mBtnChangeShowType.setSelected(true);
		mBtnChangeShowType.setOnClickListener(this);

		mOfferListAdapter = new HuopinOfferAdapter(this);
		mOfferListView.addHeaderView(mMarketTopLayout);

		// 无数据显示
		mEmptyView = this.findViewById(R.id.v5_no_data_try_all);
		mEmptyView.setVisibility(View.GONE);
		// Both retry ids reload page 1 with the loading view; the settings id opens the system
		// settings screen.
		mEmptyView.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.v5_try_btn_nodata:
						case R.id.v5_try_btn_nonet:
							reload();
							break;
						case R.id.v5_no_net_set_button:
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							startActivity(intent);
							break;
						}
					}

				});

		// One HPScrollController serves as both scroll and touch listener and calls back into
		// onScroll and onTouchStateChanged. As a field initializer it already exists when onCreate
		// runs.
		mOfferListView.setOnScrollListener(scrollController);
		mOfferListView.setOnTouchListener(scrollController);

		mOfferListView.setAdapter(mOfferListAdapter);

		// The first request always asks for page 1, so its response also builds the header.
		showLoading();

		getFeatureMarketData(1);

	}
	
	protected String getPageName() {
		return super.getPageName();
	}

	// 初始化Banner
	protected void initBannerView(View rootView) {
		bannerViewPager = (WeAppBannerViewPager) rootView.findViewById(R.id.banner_viewpager);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.banner_indicator);
		mBannerLayout = (FrameLayout) rootView.findViewById(R.id.v6_huopin_banner_layout);
	}
	
	
	/**
	 * Builds one image view per banner page; each click goes to onClickBannerItem. The indicator
	 * shows only when there is more than one page, and a null or empty list hides the whole
	 * banner. The caller must pass a non-null navBanner.
	 */
	protected void showBanner(HuopinBannerMixModel navBanner){
		if(navBanner.bannerPages!=null&&navBanner.bannerPages.size()>0){
			ArrayList<ImageView> imagesList=new ArrayList<ImageView>();
			for ( int i = 0; i < navBanner.bannerPages.size(); i++) {
				final HuopinBanner item=navBanner.bannerPages.get(i);
				ImageView img =new AlibabaImageView(HuopinMarketActivity.this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imagesList.add(img);
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickBannerItem(item);
					}
				});

				ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
				imageService.bindImage(img, item.imagePath);
			}

			SliderTabViewPageAdapter mAdapter =new SliderTabViewPageAdapter(imagesList,null);
			bannerViewPager.setAdapter(mAdapter);
			circlePageIndicator.setViewPager(bannerViewPager);

			mBannerLayout.setVisibility(View.VISIBLE);
			circlePageIndicator.setVisibility(mAdapter.getCount() > 1 ? View.VISIBLE
					: View.INVISIBLE);

		}else {
			mBannerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs the click before following the banner's link as a Uri.
	 */
	protected void onClickBannerItem(HuopinBanner bannerItem){
		//log
		bannerItem.traceClickEvent();

		//nav
		Nav.from(null).to(Uri.parse(bannerItem.link));
	}
	
	private void initFeatureTagLayout() {
		mGridLayout = (GridLayout) mFeatureTagLayout
				.findViewById(R.id.v6_huopin_leafnav_gridlayout);
		// Gaps are given in dp and turned into pixels.
		mGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));
		mGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(8));
		mGridLayout.setStandard(false);// 自定义布局方式
		// Passes the parent's left and right padding to the grid; onMeasureCompleted receives the
		// grid's measure results.
		mGridLayout.setExtraPaddingArray(new int[] { mGridParentLayout.getPaddingLeft(), mGridParentLayout.getPaddingRight() });
		mGridLayout.setOnMeasureListener(this);
	}

	/**
	 * Flow: increment the sequence and mark loading, then request the page with the current tag
	 * and sort. Page 1 resets the header and list, and later pages append. The callback then
	 * decides from total versus page * 20 whether more pages remain.
	 */
	private void getFeatureMarketData(long page) {
		mDataLoading = true;
		final int requestSeq = ++mRequestSeq;

		HuopinBO.instance().queryFeatureMarketPageData(mFeatureTagId, page, curOrderBy,
				new V5RequestListener2<HuopinQueryFeatureMarketPageResponseData>() {

					@Override
					public void onUIDataArrive(Object apicontext,
                                               HuopinQueryFeatureMarketPageResponseData res) {
						// A response belonging to an older request is dropped, so fast tag or sort
						// changes cannot show out-of-date data.
						if (requestSeq != mRequestSeq) {
							return;
						}
						dismissCommon();

						responseData = res;

						if (res != null) {
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.onRefreshComplete();
							}
							mPageIndex = res.page;
							totalCount = res.total;
							// Both tag flags are cleared first, so that re-measuring the fresh tag
							// list can insert "more" again.
							if (mPageIndex == 1) {
								if (res.featureTags != null) {
									mFeatureTagList = res.featureTags;
								}
								
								if(res.navBanner!=null){
									showBanner(res.navBanner);
									
									if(res.navBanner.featureMode!=null){
										title = res.navBanner.featureMode.title;
										updateTitle();
									}									
								}

								hasAddMoreTag = false;
								hasAddFoldTag = false;
								showFeatureTags();


								// The sort bar is refreshed only for a non-company market mode;
								// otherwise its visibility stays as it was.
								if(res.featureMarketMode!=null&& !res.featureMarketMode.isCompany()){
									showOrderBy(res.orderByRule);

								}
								mOfferListAdapter.setList(res.mobileOfferList);
								// A null or empty offer list shows the empty view, pushed below
								// the header.
								if(res.mobileOfferList==null||res.mobileOfferList.size()==0) {
									mEmptyView.setVisibility(View.VISIBLE);
									handEmptyMaginTop();
								}else {
									mEmptyView.setVisibility(View.GONE);
								}
							} else {
								mOfferListAdapter.echoList(res.mobileOfferList);
							}

							//如果数据没有在该情况下加载完，则底部显示滚动条
							if (res.total > res.page * 20) {
								mLoadOver = false;
								mPullToRefreshListView.setOnFootScrollListener(null);
								mPullToRefreshListView.setFootScrollEnable(true);
							} else {
								mLoadOver = true;
								mPullToRefreshListView
										.setOnFootScrollListener(onFootScrollListener);
								mPullToRefreshListView.setFootScrollEnable(false);
							}

						} else {
							onUINoData();
						}

						mDataLoading = false;
					}

					@Override
					public void onUIProgress(Object apicontext, String desc,
                                             int size, int total) {

					}

					@Override
					public void onUINoData() {
						mEmptyView.setVisibility(View.VISIBLE);
						handEmptyMaginTop();
						mPullToRefreshListView.onRefreshComplete();
						mDataLoading = false;
					}

					@Override
					public void onUINoNet() {
						showNoNet();
						mPullToRefreshListView.onRefreshComplete();
						mDataLoading = false;
					}
				});
	}

	/**
	 * Places the empty view below the header by setting its top margin to the header's height; a
	 * height of 0 means the header is not laid out yet, so the old margin is kept.
	 */
	private void handEmptyMaginTop() {
		int height = mMarketTopLayout.getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
		if (height != 0) {
			params.topMargin = height;
		}
		mEmptyView.setLayoutParams(params);
	}

	/**
	 * Appends a fold tag (id -2) at the end and re-renders. measure(0, 0) makes the grid report
	 * again through onMeasureCompleted.
	 */
	private void addFoldTag() {
		HuopinFeatureTag foldTag = new HuopinFeatureTag();
		foldTag.tagId = -2L;
		foldTag.tagName = "收起";
		mFeatureTagList.add(foldTag);
		hasAddMoreTag = false;
		hasAddFoldTag = true;
		showFeatureTags();
		mGridLayout.measure(0, 0);
	}
	
	/**
	 * Inserts the "more" tag (id -1) at the break position reported by the grid, then re-renders
	 * and re-measures.
	 */
	private void addMoreTag() {
		HuopinFeatureTag moreTag = new HuopinFeatureTag();
		moreTag.tagId = -1L;
		moreTag.tagName = " 更多 ";
		mFeatureTagList.add(mBreakPosition, moreTag);
		hasAddMoreTag = true;
		hasAddFoldTag = false;
		showFeatureTags();
		mGridLayout.measure(0, 0);
	}		

	@Override
	public void onMeasureCompleted(int fullRowCount, int breakPosition) {
		// If fullRowCount is 0, no fold tag is present and the grid has more than two rows, a fold
		// tag is added. Otherwise a reported break position (not -1) inserts "more". The two flags
		// stop the re-measure that follows each insertion from inserting again.
		if (fullRowCount == 0 && !hasAddFoldTag && mGridLayout.getTotalRowCount() > 2) {
			addFoldTag();
		} else if (breakPosition != -1 && !hasAddMoreTag) {
			mBreakPosition = breakPosition;
			addMoreTag();
		}
	}	

	/**
	 * Lifts the row limit with setMaxRow(0) and removes "more"; the re-measure that follows may
	 * add the fold tag.
	 */
	private void onClickShowMoreTag() {
		mGridLayout.setMaxRow(0);
		mFeatureTagList.remove(mBreakPosition);// 删除“更多”标签
		showFeatureTags();
		mGridLayout.measure(0, 0);
	}

	/**
	 * Restores the two-row limit and removes the fold tag, which is always last. addFoldTag
	 * cleared hasAddMoreTag, so the re-measure can insert "more" again.
	 */
	private void onClickFoldTag() {
		mGridLayout.setMaxRow(2);
		mFeatureTagList.remove(mFeatureTagList.size() - 1);// 删除“收起”标签
		showFeatureTags();
		mGridLayout.measure(0, 0);
	}


	/**
	 * Rebuilds every tag button from mFeatureTagList; null entries are skipped, and an empty or
	 * null list hides the tag area.
	 */
	private void showFeatureTags() {
		if (mFeatureTagList != null && mFeatureTagList.size() > 0) {
			mFeatureTagLayout.setVisibility(View.VISIBLE);
			mGridLayout.removeAllViewsInLayout();
			for (int i = 0; i < mFeatureTagList.size(); i++) {
				final HuopinFeatureTag ftag = mFeatureTagList.get(i);

				if (ftag != null) {
					Button btn = (Button) mInflater.inflate(
							R.layout.v6_huopin_tag_item, null);
					btn.setText(ftag.tagName);
					// The tag name is stored on the button so the click handler can tell the
					// pressed button from the others.
					btn.setTag(ftag.tagName);
					btn.setSelected(ftag.tagId == mFeatureTagId);
					mGridLayout.addView(btn);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {		
							ftag.traceClickEvent();
							
							if (ftag.tagId == -1) {
								onClickShowMoreTag();
							} else if (ftag.tagId == -2)  {
								onClickFoldTag();
							} else if (mFeatureTagId != ftag.tagId) {
								// Clears selection on every button whose stored name differs from
								// the pressed one. The new selection is drawn when the page-1
								// response calls showFeatureTags again.
								for (int i = 0; i < mGridLayout.getChildCount(); i++) {
									View child = mGridLayout.getChildAt(i);
									if (child instanceof Button) {
										Object tag = child.getTag();
										if (tag == null
												|| (tag != null && !tag
														.equals(v.getTag()))) {
											child.setSelected(false);
										}
									}
								}
								mFeatureTagId = ftag.tagId;
								getFeatureMarketData(1);
							}
						}
					});
				}
			}
			handEmptyMaginTop();
		} else {
			mFeatureTagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter shadows the field and is copied into it for initOrderByBtn. An empty list
	 * hides only the in-header bar.
	 */
	private void showOrderBy( List<HuopinOrderByRule> mOrderByRuleList) {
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
	 * 初始化排序方式按钮
	 */
	private void initOrderByBtn(LinearLayout parent) {
		// Hides all three buttons, shows only those named in the rule list, resets their colors
		// and icons, and then highlights the one for curOrderBy. Both sort bars call this, so they
		// stay identical.
		LinearLayout mBtnOrderByDefault = (LinearLayout) parent.findViewById(R.id.btn_orderby_default);
		TextView tvDefault = (TextView) parent.findViewById(R.id.tv_orderby_default);
		mBtnOrderByDefault.setVisibility(View.GONE);

		LinearLayout mBtnOrderBySaleAmount = (LinearLayout) parent.findViewById(R.id.btn_orderby_saleamount);
		TextView tvSalAmount = (TextView)parent.findViewById(R.id.tv_orderby_saleammount);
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
		tvSalAmount.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.v6_huopin_orderby_ic_desc_red,0);

		tvPrice.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tvPrice.setTextColor(Color.parseColor("#666666"));
		tvPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.v6_huopin_orderby_ic_asc_red,0);

		if (curOrderBy.equals("MOBILE_DEFAULT")) {
			tvDefault.setBackgroundColor(Color.parseColor("#FF0017"));
			tvDefault.setTextColor(Color.parseColor("#FFFFFF"));
		} else if (curOrderBy.equals("SALE_AMOUNT_DESC")) {
			tvSalAmount.setBackgroundColor(Color.parseColor("#FF0017"));
			tvSalAmount.setTextColor(Color.parseColor("#FFFFFF"));
			tvSalAmount.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.v6_huopin_orderby_ic_desc_white,0);
		} else if(curOrderBy.equals("PRICE_ASC")) {
			tvPrice.setBackgroundColor(Color.parseColor("#FF0017"));
			tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
			tvPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.v6_huopin_orderby_ic_asc_white,0);
		} else if(curOrderBy.equals("PRICE_DESC")) {
			tvPrice.setBackgroundColor(Color.parseColor("#FF0017"));
			tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
			tvPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.v6_huopin_orderby_ic_desc_white,0);
		}

		mBtnOrderByDefault.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!curOrderBy.equals("MOBILE_DEFAULT")) {
					curOrderBy = "MOBILE_DEFAULT";
					// Page 1 is reloaded with the new order; its response calls showOrderBy, which
					// repaints the highlight.
					onPullDownToRefresh();
				}
			}
		});

		mBtnOrderBySaleAmount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!curOrderBy.equals("SALE_AMOUNT_DESC")) {
					curOrderBy = "SALE_AMOUNT_DESC";
					onPullDownToRefresh();
				}
			}
		});

		mBtnOrderByPrice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The price button toggles: PRICE_ASC becomes PRICE_DESC, and any other order,
				// PRICE_DESC included, becomes PRICE_ASC.
				if(curOrderBy.equals("PRICE_ASC")) {
					curOrderBy = "PRICE_DESC";
					onPullDownToRefresh();
				} else {
					curOrderBy = "PRICE_ASC";
					onPullDownToRefresh();
				}
			}
		});

	}

	/**
	 * Each toggle icon flips its own state; since both start selected, they stay matched. onScroll
	 * doubles its counts when the adapter's isShowGrid is true.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.btn_change_offer_showtype) {
			mBtnChangeShowType.setSelected(!mBtnChangeShowType.isSelected());
			mFloatingBtnChangeShowType.setSelected(mFloatingBtnChangeShowType.isSelected()?false:true);
			mOfferListAdapter.changeShowType();
		}
	}

	@Override
	public void onPullDownToRefresh() {
		getFeatureMarketData(1);
	}

	@Override
	public void onPullUpToRefresh() {
		// Page n + 1 is requested only while more remain; mPageIndex is updated by the response,
		// not here.
		if (!mLoadOver) {
			getFeatureMarketData(mPageIndex + 1);
		}
	}


	/**
	 * Shows the floating bar once the scroll reaches the in-header bar's top edge. With a header
	 * 600 px tall and a bar 100 px tall, it appears at mScrollY >= 500. When the in-header bar is
	 * hidden, the floating bar is left as it is.
	 */
	private void handleOrderByLayout() {
		if (mOrderByLayout.getVisibility() == View.VISIBLE) {
			int height = mMarketTopLayout.getHeight();
			int orderByHeight = mOrderByLayout.getHeight();
			if (mScrollY >= height - orderByHeight) {
				mFloatingOrderByLayout.setVisibility(View.VISIBLE);
			} else {
				mFloatingOrderByLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Installed only after the last page has arrived, so a pull past the end just closes the
	 * footer.
	 */
	private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {

		@Override
		public void onFootScroll(int y) {
		}

		@Override
		public void onFingerUp() {// 隐藏footView
			mPullToRefreshListView.onRefreshComplete();
		}
	};



	/**
	 * Set by onScroll from the controller, and zeroed by a tap on the float page view.
	 */
	protected int mScrollY;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int scrollY,
			boolean fingerOn) {
		mFingerOn = fingerOn;
		mScrollY = scrollY;
		mFloatPageView.handleScrollChanged(fingerOn, scrollY);

		// Auto-loads when offers exist beyond the headers, the last item is visible, pages remain
		// and no request is in flight.
		if (totalItemCount > mOfferListView.getHeaderViewsCount()
				&& mPullToRefreshListView.isLastItemVisible() && !mLoadOver
				&& !mDataLoading) {
			onPullUpToRefresh();
		}

		//浮动选项栏
		handleOrderByLayout();

		// 计算当前访问位置的indicator
		long viewCount = firstVisibleItem + visibleItemCount
				- mOfferListView.getHeaderViewsCount();
		if (mOfferListAdapter.isShowGrid()) {
			viewCount = viewCount * 2;
		}
		if (viewCount > totalCount) {
			viewCount = totalCount;
		}
		// At the end of the last page, totalCount shrinks to the counted value, so the indicator
		// reads equal numbers.
		if (mLoadOver
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			totalCount = viewCount;
		}
		mFloatPageView.updateIndicator(viewCount, totalCount);
	}

	@Override
	public void onTouchStateChanged(boolean fingerOn) {
		mFingerOn = fingerOn;
		mFloatPageView.handleScrollChanged(mFingerOn, mScrollY);
	}


	private HPScrollController scrollController = new HPScrollController(this);


	@Override
	protected void reload() {
		showLoading();
		getFeatureMarketData(1);
	}




}
