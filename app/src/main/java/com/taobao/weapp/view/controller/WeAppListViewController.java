/*
 * Runs paging, pull-to-refresh, scrolling and touch handling for a list component. mRequestState
 * acts as a lock. refresh() and requestNextPage() start a request only from allowed states and
 * then set REFRESHING or NEXT_PAGE. The request cycle must later call requestFinish() or
 * reachEnd() before another request can start. onScroll asks for the next page near the bottom and
 * updates the indicator from the first visible cell. The scroll-state and touch callbacks pause
 * image downloading while the list moves or is touched, and resume it when the list is idle or
 * released.
 */
package com.taobao.weapp.view.controller;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicListView;
import com.taobao.weapp.view.adapter.WeAppCellViewAdapter;
import com.taobao.weapp.view.ext.TouchEventCallback;

import java.util.List;
import java.util.Map;

public class WeAppListViewController extends WeAppBasicViewController implements
		TouchEventCallback {

	private static final String TAG = "WeAppListViewController";

	protected WeBasicListView mListView;

	public WeAppListView mWeAppListView;

	protected List<WeAppComponentDO> mCellDO;

	protected WeAppEngine mEngine;
	// 标示ListView请求的当前状态
	protected RequestType mRequestState = RequestType.FINISH;
	/**
	 * ListView是否处于滚动状态
	 */
	protected boolean mListViewScrolling = false;

	/**
	 * 是否用户正在滑动
	 */
	protected boolean isTouch = false;

	public interface OnRefreshViewListener {
		public void refreshView();
	}

	public enum RequestType {
		REFRESHING, NEXT_PAGE, FINISH, REACH_END
	};

	public WeAppListViewController(Activity context, View view, WeAppComponent component,
			List<WeAppComponentDO> cell, WeAppEngine engine) {
		super(component, context);

		mCellDO = cell;
		mEngine = engine;

		// Each field is set only when the object has the matching type, so mListView or
		// mWeAppListView can stay null.
		if (view instanceof WeBasicListView) {
			mListView = (WeBasicListView) view;
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		if (component instanceof WeAppListView) {
			mWeAppListView = (WeAppListView) component;
			mWeAppListView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void showEmptyView() {
		// Nothing happens when the list reports isUnScroll(). When a footer exists, the refreshed
		// footer replaces both the empty and progress views.
		if (mListView == null || !mListView.isUnScroll()) {
			if (mWeAppListView != null && mWeAppListView.getFooterView() != null) {
				mWeAppListView.getFooterView().refreshView();
				mWeAppListView.showFooterView();
				hideEmptyView();
				hideProgressView();
			} else {
				super.showEmptyView();
			}
		}
	}

	/**
	 * 请求下一页
	 */
	public void requestNextPage() {
		// With no API name in the data binding there is nothing to fetch, so the loading animation
		// is simply stopped.
		if (StringUtils.isEmpty(mComponent.getDataManager().getApiNameFromDataBinding())) {
			if (mComponent instanceof WeAppListView) {
				((WeAppListView) mComponent).finishAnimation();
			}
		} else if (getRequestType() == RequestType.FINISH) {
			// Only FINISH lets a page request start. While REFRESHING, NEXT_PAGE or REACH_END is
			// set, the call is ignored, which stops duplicate requests and paging past the end.
			mRequestState = RequestType.NEXT_PAGE;
			if (mComponent instanceof WeAppListView) {
				((WeAppListView) mComponent).sendRequest(null);
			}
		}
	}

	public void refresh() {
		if (StringUtils.isEmpty(mComponent.getDataManager().getApiNameFromDataBinding())) {
			if (mComponent instanceof WeAppListView) {
				((WeAppListView) mComponent).finishAnimation();
			}
		} else if (getRequestType() == RequestType.FINISH
				|| getRequestType() == RequestType.REACH_END) {
			// Unlike paging, refresh is also allowed from REACH_END, so a list that hit its end
			// can still be reloaded from page 1.
			showProgressView();
			mRequestState = RequestType.REFRESHING;
			if (mComponent instanceof WeAppListView) {
				// 重置当前页
				setCurPage(1);
				((WeAppListView) mComponent).sendRequest(null);
			}
		}
	}

	public void requestFinish() {
		// Must be called after each response; otherwise every later paging call is ignored.
		mRequestState = RequestType.FINISH;
	}

	public void reachEnd() {
		// Blocks further next-page requests, but refresh() is still accepted.
		mRequestState = RequestType.REACH_END;
		super.reachEnd();
	}

	public RequestType getRequestType() {
		return mRequestState;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mComponent.getEngine() != null) {
				if (ConfigUtils.isApkDebugable()) {
					WeAppLogUtils.debug(TAG, "onScrollStateChanged >>>> listview idle state");
				}
				// 记录ListView偏移量
				if (view.getChildCount() > 0) {
					// offsetY is the first visible child's top edge. For example, it is -35 when
					// that row has scrolled 35 pixels above the list.
					mComponent.offsetY = view.getChildAt(0).getTop();
					mComponent.offsetX = view.getLeft();
				}
				// 抛出事件
				mComponent.triggerEvent("onScrollStop");
				setListViewScrolling(false);
				setIndicatorViewState(View.GONE);
				// Downloads paused on fling or touch resume here once scrolling stops.
				mComponent.getEngine().getImageDownloadAdapter().resumeImageDownload();
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (mComponent.getEngine() != null) {
				WeAppLogUtils.debug(TAG, "onScrollStateChanged >>>> listview fling");
				// 记录ListView偏移量
				if (view.getChildCount() > 0) {
					mComponent.offsetY = view.getChildAt(0).getTop();
					mComponent.offsetX = view.getLeft();
				}
				mComponent.triggerEvent("onScroll");
				setListViewScrolling(true);
				setIndicatorViewState(View.VISIBLE);
				mComponent.getEngine().getImageDownloadAdapter().pauseImageDownload();
			}
		}
	}

	/**
	 * 设置indicator的显示状态
	 */
	private void setIndicatorViewState(int visibility) {
		if (mWeAppListView.getIndicatorComponent() != null
				&& mWeAppListView.getIndicatorComponent().getView() != null) {

			// Visibility is set only when it differs, so repeated scroll callbacks do not keep
			// resetting it.
			if (mWeAppListView.getIndicatorComponent().getView().getVisibility() != visibility) {
				mWeAppListView.getIndicatorComponent().getView().setVisibility(visibility);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mWeAppListView.isNeedNextPage()) {
			int headViewCount = ((WeBasicListView) mWeAppListView.getListView()).getHeaderViewsCount();
			// onScroll fires often, but the state check in requestNextPage() keeps this to one
			// request at a time.
			if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
				// Paging starts only when at least one full page is loaded. For example, with 20
				// per page and 1 header, 21 items qualify and 10 do not.
				if(totalItemCount >= mPageSize + headViewCount) {
					requestNextPage();					
				}
			}
		}
		// Runs on every scroll callback, whether or not paging applies.
		refreshIndicatorView(firstVisibleItem);
	}

	@Override
	public void beforeOnTouchEvent(MotionEvent event) {
		// A press pauses image downloads. Cancel, outside or up resumes them, even if the touch
		// did not start a scroll.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mEngine != null) {
				// 用户正在触摸ListView
				setTouch(true);
				mEngine.getImageDownloadAdapter().pauseImageDownload();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE
				|| event.getAction() == MotionEvent.ACTION_UP) {
			if (mEngine != null) {
				// 用户结束触摸ListView
				setTouch(false);
				mEngine.getImageDownloadAdapter().resumeImageDownload();
			}
		}
	}

	@Override
	public void afterOnTouchEvent(MotionEvent event) {
	}

	@Override
	public void beforeDispatchTouchEvent(MotionEvent ev) {
	}

	@Override
	public void afterDispatchTouchEvent(MotionEvent ev) {
	}

	public boolean isListViewScrolling() {
		return mListViewScrolling;
	}

	public void setListViewScrolling(boolean mListViewScrolling) {
		this.mListViewScrolling = mListViewScrolling;
	}

	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	// 刷新indicator
	private int mPreviousFirstVisibleItem = -1;

	protected void refreshIndicatorView(int firstVisibleItem) {
		if (mWeAppListView.getIndicatorComponent() != null && mWeAppListView != null
				&& mWeAppListView.getListView() != null
				&& mWeAppListView.getListView().getChildCount() > 0) {
			try {
				// viewHolder
				WeAppCellViewAdapter.WeAppViewHolder holder = (WeAppCellViewAdapter.WeAppViewHolder) mWeAppListView.getListView()
						.getChildAt(0).getTag();
				int index = (Integer) ((Map<Object, Object>) holder.data).get("_index_");
				// The indicator is redrawn only when the top item changes, not on every scroll
				// pixel.
				if (index != mPreviousFirstVisibleItem) {
					mWeAppListView.getIndicatorComponent().refreshView(index);
					mPreviousFirstVisibleItem = index;
				}
			} catch (Exception e) {
				// A missing tag, a non-map data object or a missing "_index_" key is caught here
				// and leaves the indicator unchanged.
				e.printStackTrace();
			}
		}
	}

	private static final String DEFAULT_PAGE_SIZE_KEY = "pageSize";
	private static final String DEFAULT_CUR_PAGE_KEY = "curPage";
	/**
	 * Used by onScroll as the full-page threshold. It defaults to 20 until setPageSize changes it.
	 */
	private int mPageSize = 20;
	private int mCurPage = 1;

	public int getPageSize() {
		return mPageSize;
	}

	public int getCurPage() {
		return mCurPage;
	}

	public void setCurPage(int mCurPage) {
		// refresh() calls this with 1 before sending its request.
		this.mCurPage = mCurPage;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}
}
