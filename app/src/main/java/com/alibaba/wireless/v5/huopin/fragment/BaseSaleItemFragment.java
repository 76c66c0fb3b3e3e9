/*
 * Base fragment for the sale lists that owns the pull-to-refresh offer list, banner, footer and
 * floating page indicator plus the paging flags subclasses read and write. onCreate prepares the
 * inflater, the HuopinBO instance and the footer, and subclasses then call the init helpers from
 * onCreateView with the views they inflated. One HPScrollController serves as both scroll and
 * touch listener, forwarding each event to the floating view, to the onListScroll and
 * handleOrderByLayout hooks and to the position indicator. Loading helpers set mDataLoading, and
 * the listener the caller passes in is left to clear it.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.v5.huopin.model.HuopinBanner;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.util.HPScrollController;
import com.alibaba.wireless.v5.huopin.view.FloatPageView;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseSaleItemFragment extends Fragment{
	/**
	 * True while a request is in flight; subclasses use it to suppress duplicate loads.
	 */
	protected boolean mDataLoading;
	/**
	 * True once the server reports no further pages for this list.
	 */
	protected boolean mLoadOver;
	protected HuopinNav mNav;
	protected WeAppBannerViewPager bannerViewPager;
	protected CirclePageIndicator circlePageIndicator;
	protected FrameLayout mBannerLayout;
	protected PullToRefreshListView mPullToRefreshListView;
	protected LayoutInflater mLayoutInflater;
	protected ListView mOfferListView;
	protected HuopinOfferAdapter mOfferListAdapter;
	/**
	 * Last page number received, starting at 1.
	 */
	protected long mPageIndex = 1L;
	protected FloatPageView mFloatPagerView;
	/**
	 * Whether a finger is on the list, as reported by the scroll controller; the float view
	 * ignores clicks while it is set.
	 */
	private boolean mFingerOn;
	protected int mScrollY;
	protected HuopinBO mHuopinBO;
	protected View mFooterView;
	/**
	 * Item total shown by the floating indicator; set by updateTotalPage and lowered to the
	 * reached count at the end of the list.
	 */
	private long totalCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		mHuopinBO = HuopinBO.instance();
		initFooterView();
	}

	
	/**
	 * Returns without setting mDataLoading when there is no HuopinBO instance or mNav is unset, so
	 * nothing is requested.
	 */
	protected void getMainPageData(long pageIndex, NetDataListener listener){
		mHuopinBO = HuopinBO.instance();
		if(mHuopinBO == null || mNav == null){
			return;
		}
		mDataLoading = true;
		mHuopinBO.queryMainPageData(mNav.navId,pageIndex, listener);
	}
	
	protected void getChannelPageData(long labelId, String orderBy, long pageIndex, NetDataListener listener){
		mHuopinBO = HuopinBO.instance();
		if(mHuopinBO == null || mNav == null){
			return;
		}
		mDataLoading = true;
		mHuopinBO.queryChannelPageData(mNav.navId,labelId,orderBy, pageIndex, listener);
	}
	
	protected void initBannerView(View rootView){
		bannerViewPager = (WeAppBannerViewPager) rootView.findViewById(R.id.banner_viewpager);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.banner_indicator);
		mBannerLayout = (FrameLayout) rootView.findViewById(R.id.v6_huopin_banner_layout);
	}
	
	/**
	 * Expects mFooterView from onCreate to exist already, because it is attached and detached
	 * here.
	 */
	protected void initOfferListView(View rootView, PullToRefreshBase.OnRefreshListener2 onRefreshListener2){
		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.common_ptr_listview);
		mPullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.transparent));
		mOfferListView = mPullToRefreshListView.getRefreshableView();
		mOfferListView.setFastScrollEnabled(true);
		mOfferListView.addFooterView(mFooterView);
		mOfferListView.removeFooterView(mFooterView);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);
		// The same controller handles scroll and touch, so it can report whether a finger is down
		// with each scroll.
		mPullToRefreshListView.setOnScrollListener(scrollPageController);
		mOfferListView.setOnTouchListener(scrollPageController);
		mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
		mPullToRefreshListView.getFooterLayout().setReleaseLabel("松开加载更多");
		mPullToRefreshListView.setRefreshingLabel("亲~正在加载...", 2);
		mPullToRefreshListView.getFooterLayout().reset();
	}
	
	private HPScrollController scrollPageController = new HPScrollController(
			new HPScrollController.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY, boolean mFingerOn) {
				    BaseSaleItemFragment.this.mFingerOn = mFingerOn;
					mScrollY = scrollY;
					
					mFloatPagerView.handleScrollChanged(mFingerOn, scrollY);
					onListScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount, scrollY);
					handleOrderByLayout();
					// Counts items shown up to the bottom of the screen minus headers, for example
					// first 10, visible 5, 1 header gives 14, and in grid mode 28 because a row
					// holds two offers.
					long totalPageNum = firstVisibleItem + visibleItemCount - mOfferListView.getHeaderViewsCount();
					if (mOfferListAdapter.isShowGrid()) {
						totalPageNum = totalPageNum * 2;
					}
					// Capped by the total, so with totalCount 25 the indicator shows 25 rather
					// than 28.
					if(totalPageNum > BaseSaleItemFragment.this.totalCount){
						totalPageNum = BaseSaleItemFragment.this.totalCount;
					}
					// When all pages are loaded and the bottom row is visible, the count reached
					// becomes the new total so the indicator ends at a matching pair.
					if(mLoadOver == true && firstVisibleItem + visibleItemCount == totalItemCount){
						BaseSaleItemFragment.this.totalCount = totalPageNum;
					}
					// Relies on initFloatPagerView having set mFloatPagerView.
					mFloatPagerView.updateIndicator(totalPageNum, BaseSaleItemFragment.this.totalCount);
				}
				
				@Override
				public void onTouchStateChanged(boolean mFingerOn) {
					BaseSaleItemFragment.this.mFingerOn = mFingerOn;
					mFloatPagerView.handleScrollChanged(
							BaseSaleItemFragment.this.mFingerOn, mScrollY);
				}
		
			});

	/**
	 * Hook called on every scroll event; AnnounceItemFragment overrides it to auto-load the next
	 * page.
	 */
	protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int scrollY) {
	}
	
	/**
	 * Builds one image view per banner, each routing clicks to onClickBannerItem; initBannerView
	 * must have run first, and the model itself must be non-null since only its list is checked.
	 */
	protected void showBanner(HuopinBannerMixModel huopinBannerMixModel) {
		if (huopinBannerMixModel.bannerPages != null
				&& huopinBannerMixModel.bannerPages.size() > 0) {
			ArrayList<ImageView> bannerList = new ArrayList<ImageView>();
			for (int i = 0; i < huopinBannerMixModel.bannerPages.size(); i++) {
				final HuopinBanner bannerItem = huopinBannerMixModel.bannerPages.get(i);
				ImageView imageView = new AlibabaImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				bannerList.add(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickBannerItem(bannerItem);
					}
				});
				ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
				imageService.bindImage(imageView, bannerItem.imagePath);
			}
			SliderTabViewPageAdapter mAdapter = new SliderTabViewPageAdapter(bannerList, null);
			bannerViewPager.setAdapter(mAdapter);
			circlePageIndicator.setViewPager(bannerViewPager);
			
			mBannerLayout.setVisibility(View.VISIBLE);
			// With a single banner the dots are made INVISIBLE, keeping their space in the layout.
			if(mAdapter.getCount() <= 1){
				circlePageIndicator.setVisibility(View.INVISIBLE);
			}else{
				circlePageIndicator.setVisibility(View.VISIBLE);
			}
		} else {
			mBannerLayout.setVisibility(View.GONE);
		}
	}
	
	protected void showOfferList(List<HuopinOffer> mobileOfferList) {
		mOfferListAdapter.setList(mobileOfferList);
	}
	

	protected void onClickBannerItem(HuopinBanner bannerItem) {
		bannerItem.traceClickEvent();
		Nav.from(null).to(Uri.parse(bannerItem.link));
	}
	
	/**
	 * Despite the parameter name, this value is compared with item counts in the scroll handler.
	 */
	protected void updateTotalPage(long totalPageNum){
		totalCount = totalPageNum;
	}
	
	/**
	 * Hook for the footer button; empty here.
	 */
	protected void showMoreAnnounce(){
	}
	
	protected void handleOrderByLayout(){
	}
	
	private void initFooterView() {
		mFooterView = mLayoutInflater.inflate(R.layout.v6_huopin_footer_layout, null);
		mFooterView.findViewById(R.id.v6_huopin_btn_show_more_announce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreAnnounce();
			}
		});
	}
	
	protected void initFloatPagerView(View rootView){
		mFloatPagerView = (FloatPageView) rootView.findViewById(R.id.float_pager_view);
		if(mFloatPagerView != null){
			mFloatPagerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while a finger is down so a touch during a scroll doesn't jump the
					// list.
					if(!mFingerOn){
						mScrollY = 0;
						// resetting the adapter scrolls the list back to the top
						ListAdapter adapter = mOfferListView.getAdapter();
						// Passing the wrapped adapter back avoids wrapping the
						// HeaderViewListAdapter a second time.
						if(adapter instanceof HeaderViewListAdapter){
							mOfferListView.setAdapter(((HeaderViewListAdapter)adapter).getWrappedAdapter());
						}else{
							mOfferListView.setAdapter(adapter);
						}
						handleOrderByLayout();
					}
				}
			});
		}
	}
}
