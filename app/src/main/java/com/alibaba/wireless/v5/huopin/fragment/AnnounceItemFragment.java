/*
 * Shows one page of a ViewPager as a paged offer list for a fixed query date and navId, loading
 * page 1 once the activity exists and again on pull-down or retry. Each response updates
 * mPageIndex and the total, fills or extends the adapter, and sets mLoadOver from the page size,
 * which in turn picks the footer labels and the foot-scroll listener. Pull-up loads the next page
 * while more remain; once this list is exhausted it moves the ViewPager one item forward unless
 * this fragment is the pager's last position. onResume registers a page monitor that reports the
 * latest response and the query fields.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryAnnouncePageDataResponseData;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;
import java.util.List;

/**
 * Views, paging flags and scroll handling come from BaseSaleItemFragment, so initOfferListView and
 * initFloatPagerView must run in onCreateView before the adapter is attached.
 */
public class AnnounceItemFragment extends BaseSaleItemFragment implements PullToRefreshBase.OnRefreshListener2 {
	private String queryDate;
	private long navId;
	private View mEmptyView;
	private int position;
	private ViewPager viewPager;

	/**
	 * Holds the last response, or null if the last response was null, so the page monitor can dump
	 * it.
	 */
	private HuopinQueryAnnouncePageDataResponseData responseData;

	/**
	 * Fields are set directly rather than through arguments, and viewPager may be null, which
	 * isLastPage treats as the last page.
	 */
	public static AnnounceItemFragment newInstance(String queryDate, long navId, int position, ViewPager viewPager) {
		AnnounceItemFragment announcePageItemFragment = new AnnounceItemFragment();
		announcePageItemFragment.queryDate = queryDate;
		announcePageItemFragment.navId = navId;
		announcePageItemFragment.position = position;
		announcePageItemFragment.viewPager = viewPager;
		return announcePageItemFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		FeedbackMgr.addPageMonitor(new IPageMonitor() {

			@Override
			public Activity currentPage() {
				return getActivity();
			}

			@Override
			public void prepare() {
			}

			@Override
			public List<IMonitor.OutputItem> outputDesc() {
				List<IMonitor.OutputItem> list = new ArrayList<IMonitor.OutputItem>();
				if(responseData != null){
					list.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));						
				}else{
					list.add(new IMonitor.OutputItem("responseData", "null"));
				}
				list.add(new IMonitor.OutputItem("类目ID", String.valueOf(navId)));
				list.add(new IMonitor.OutputItem("索引", String.valueOf(position)));
				list.add(new IMonitor.OutputItem("查询日期", String.valueOf(queryDate)));
				return list;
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
		// Runs after onCreateView, so mEmptyView and the list views already exist when the
		// callbacks touch them.
		getAnnouncePageData(1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the inflater the base class creates in onCreate, not the one passed in.
		View rootView = mLayoutInflater.inflate(R.layout.v6_huopin_announce_page_item, null);
		mEmptyView = rootView.findViewById(R.id.v5_no_data_try_all);
		mEmptyView.setVisibility(View.GONE);
		mEmptyView.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAnnouncePageData(1L);
			}
		});
		initOfferListView(rootView, this);
		initFloatPagerView(rootView);
		mOfferListAdapter = new HuopinOfferAdapter(getActivity());
		mOfferListAdapter.setAnnounce(true);
		mOfferListView.setAdapter(mOfferListAdapter);
		return rootView;
	}

	/**
	 * Sets mDataLoading before the request so onListScroll won't fire a second load; each callback
	 * below except onUIProgress clears it again.
	 */
	private void getAnnouncePageData(final long pageIndex) {
		mDataLoading = true;
		HuopinBO.instance().queryAnnouncePageData(navId,pageIndex, queryDate,new V5RequestListener2<HuopinQueryAnnouncePageDataResponseData>(){

			@Override
			public void onUINoData() {
				mDataLoading = false;
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				mEmptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUINoNet() {
				mDataLoading = false;
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				// The fragment may be detached by the time the callback runs; the cast below
				// requires the host to be HuopinMainActivity.
				if (getActivity() == null) {
					return;
				}
				((HuopinMainActivity)getActivity()).showCommonView(CommonViewContexts.NO_NET);
			}

			@Override
			public void onUIProgress(Object apicontext, String desc, int action, int total) {
			}

			@Override
			public void onUIDataArrive(Object apicontext, HuopinQueryAnnouncePageDataResponseData res) {
				responseData = res;
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (res != null) {
					// The server's page number, not the requested one, decides whether the list is
					// replaced or appended.
					mPageIndex = res.page;
					updateTotalPage(res.total);
					if (mPageIndex == 1) {
						showOfferList(res.mobileOfferList);
						if(res.mobileOfferList == null || res.mobileOfferList.size() == 0){
							mEmptyView.setVisibility(View.VISIBLE);
						}else{
							mEmptyView.setVisibility(View.GONE);
						}
					} else {
						mOfferListAdapter.echoList(res.mobileOfferList);
					}
					// 20 offers per page
					if (res.total > res.page * 20) {
						// Clears any listener set earlier by the exhausted branch and re-enables
						// the foot scroll.
						mLoadOver = false;
						updatePullUpText();
						mPullToRefreshListView.setOnFootScrollListener(null);
						mPullToRefreshListView.setFootScrollEnable(true);
					} else {
						mLoadOver = true;
						updatePullUpText();
						if(isLastPage()){
							// On the last pager page there is nowhere to move, so foot scrolling
							// is disabled and lifting the finger just ends the refresh.
							mPullToRefreshListView.setOnFootScrollListener(onFootScrollListener);							
							mPullToRefreshListView.setFootScrollEnable(false);
						}else{
							mPullToRefreshListView.setOnFootScrollListener(null);
						}
					}
				}
				mDataLoading = false;
			}});
	}
	
	@Override
	public void onPullDownToRefresh() {
		getAnnouncePageData(1L);
	}

	/**
	 * Either fetches the next page or, once mLoadOver is set, hands off to the next pager page
	 * after a 500 ms delay, finishing the refresh first so the footer closes.
	 */
	@Override
	public void onPullUpToRefresh() {
		if (!mLoadOver) {
			getAnnouncePageData(mPageIndex + 1L);
		} else {
			if (!isLastPage()) {
				// switch to the next page of the pager once this list is exhausted
				new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					}
				}, 500L);
			}
		}
	}

	/**
	 * Changes labels only when not on the last pager page: end labels once loading is over, the
	 * initial labels on page 1; on other pages the current labels stay unchanged.
	 */
	private void updatePullUpText() {
		if (!isLastPage()) {
			if (mLoadOver) {
				mPullToRefreshListView.getFooterLayout().setPullLabel(
						getString(R.string.v6_huopin_announce_pullup_label_end));
				mPullToRefreshListView.getFooterLayout().setReleaseLabel(
						getString(R.string.v6_huopin_announce_release_label_end));
				mPullToRefreshListView.setRefreshingLabel(
						getString(R.string.v6_huopin_announce_refreshing_label_end),
						2);
				mPullToRefreshListView.getFooterLayout().reset();
			} else if (mPageIndex == 1) {
				mPullToRefreshListView.getFooterLayout().setPullLabel(
						getString(R.string.v6_huopin_announce_pullup_label_n));
				mPullToRefreshListView.getFooterLayout().setReleaseLabel(
						getString(R.string.v6_huopin_announce_release_label_n));
				mPullToRefreshListView.setRefreshingLabel(
						getString(R.string.v6_huopin_announce_refreshing_label_n),
						2);
				mPullToRefreshListView.getFooterLayout().reset();
			}			
		}
	}

	@Override
	protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int scrollY) {
		// Auto-loads when the last row is visible and the list holds more rows than headers, but
		// only if more pages remain and no request is in flight.
		if (totalItemCount > mOfferListView.getHeaderViewsCount() && mPullToRefreshListView.isLastItemVisible() && !mLoadOver && !mDataLoading) {
			onPullUpToRefresh();
		}
	}

	
	/**
	 * Installed only on the last pager page after the list is exhausted, where lifting the finger
	 * ends the refresh without any load.
	 */
	private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {
		@Override
		public void onFootScroll(int percentage) {
		}
		@Override
		public void onFingerUp() {
			mPullToRefreshListView.onRefreshComplete();
		}
	};
	
	private boolean isLastPage(){
		// For example with 3 pager items, position 2 is the last page.
		return viewPager == null || position == viewPager.getAdapter().getCount() - 1;
	}
}
