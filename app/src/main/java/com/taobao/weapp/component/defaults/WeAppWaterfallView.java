/*
 * Shows a configured list component as a multi-column waterfall grid, either alone or wrapped in a
 * relative layout with an indicator component. Data binding creates a waterfall controller that
 * also serves as the scroll listener and receives pull-down refresh and pull-up next-page
 * requests. The cell adapter is built with that same controller. Style binding applies the column
 * gap, and showing content also sets the column count from the style manager. The refresh listener
 * reads mViewController when a pull happens, not when the listener is attached.
 */
package com.taobao.weapp.component.defaults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.view.WeBasicRelativeLayout;
import com.taobao.weapp.view.WeBasicWaterfallView;
import com.taobao.weapp.view.adapter.WeAppCellViewAdapter;
import com.taobao.weapp.view.controller.WeAppWaterfallViewController;
import com.taobao.weapp.view.ext.PullToRefreshFeature;

import java.util.ArrayList;
import java.util.Map;

public class WeAppWaterfallView extends WeAppListView {
	/**
	 * The waterfall list itself. Because view may point to this list or to the layout that wraps
	 * it, code that needs the list always goes through this field.
	 */
	protected WeBasicWaterfallView mWaterfallView;

	public WeAppWaterfallView(Activity context,
			WeAppComponentDO configurableViewDO, View parentView,
			WeAppEngine engine, Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void bindingData() {
		// Nothing is bound until the list exists and the config has a data binding map. The
		// controller is created only once, so the scroll-lock settings apply only on the first
		// binding, while page size and empty message are reapplied on every binding.
		if (mWaterfallView != null && configurableViewDO.dataBinding != null) {
			mNeedNextPage = configurableViewDO.needNextPage;
			if (mViewController == null) {
				if (configurableViewDO.unScroll) {
					mWaterfallView.setFocusable(false);
					mWaterfallView.setUnScroll(true);
				} else {
					mWaterfallView.setUnScroll(false);
				}
				
				mViewController = new WeAppWaterfallViewController(context,
						mWaterfallView, this, configurableViewDO.cell, engine);
			}
			// pageSize may be any object, and its string form is parsed: 20 or "20" both give 20.
			Object pageSize = configurableViewDO.dataBinding.get("pageSize");
			if (pageSize != null) {
				mViewController.setPageSize(Integer.parseInt(pageSize
						.toString()));
			}
			mViewController.setDynamicEmptyMsg(configurableViewDO.emptyMsg);
		}

	}

	@Override
	protected boolean bindingCSS() {
		boolean isCSSUpdated = false;
		// The column gap is reapplied only when the parent reports that the CSS changed, and that
		// result is returned unchanged.
		if (super.bindingCSS()) {
			isCSSUpdated = true;
			setColumnGap();
		}
		return isCSSUpdated;
	}

	private void setColumnGap() {
		if (configurableViewDO != null && mStyleManager != null && mWaterfallView != null) {
			mWaterfallView.setColumnGap(mStyleManager.getWaterfallColumnGap());
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void initAdapter() {
		// The adapter is built only once. Feature listeners are attached first, then the adapter
		// starts with an empty list of row maps and is tied to the current controller.
		if (mAdapter == null) {
			initFeature();
			mAdapter = new WeAppCellViewAdapter(context, mViewController,
					configurableViewDO.cell, engine,
					new ArrayList<Map<String, Object>>());
			mWaterfallView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void addListSubView(boolean isHeader) {

	}

	/**
	 * Pull-down refresh is enabled only when configured. The cast requires mViewController to be
	 * the waterfall controller or null.
	 */
	private void initFeature() {
		mWaterfallView
				.enablePullDownToRefresh(configurableViewDO.needDownRefresh);
		mWaterfallView
				.setOnScrollListener((WeAppWaterfallViewController) mViewController);
		mWaterfallView
				.setOnRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {
					@Override
					public void onPullDownToRefresh() {
						mViewController.refresh();
					}

					@Override
					public void onPullUpToRefresh() {
						mViewController.requestNextPage();
					}
				});
	}

	@Override
	public void finishAnimation() {
		if (mWaterfallView != null) {
			mWaterfallView.onRefreshComplete();
		}
	}

	@Override
	public void showContent() {
		if (mViewController != null && mWaterfallView != null) {
			mViewController.showContent();
			setColumnCount();
		}
	}

	@Override
	public AbsListView getListView() {
		return mWaterfallView;
	}

	/**
	 * Only a visible view gets a new column count, and only when the count differs from the
	 * style's value. A style value of 0 means two columns: getGridColumn() 0 gives 2, and 3 gives
	 * 3.
	 */
	private void setColumnCount() {
		if (view.getVisibility() == View.VISIBLE && mWaterfallView.getColumnCount() != mStyleManager
				.getGridColumn()) {
			mWaterfallView.setColumnCount(mStyleManager.getGridColumn() == 0 ? 2 : mStyleManager
					.getGridColumn());
		}
	}

	@Override
	protected void initDefaultListView() {
		// With no indicator, view points at the bare waterfall list.
		mWaterfallView = new WeBasicWaterfallView(context);
		mWaterfallView.setWeAppEngine(engine);
		view = mWaterfallView;
	}

	@Override
	protected void initIndicatorListView() {
		// The list fills a relative layout. The indicator component, if the factory builds one, is
		// added after the list but starts hidden. view then points at the layout, not the list.
		WeBasicRelativeLayout indicatorLayout = new WeBasicRelativeLayout(
				context);
		initDefaultListView();
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		indicatorLayout.addView(mWaterfallView, listParams);
		mIndicatorCom = WeAppComponentFactory.newInstance(context,
				configurableViewDO.indicatorView, indicatorLayout, engine, null);
		if (mIndicatorCom != null) {
			indicatorLayout.addView(mIndicatorCom.getView());
			mIndicatorCom.getView().setVisibility(View.GONE);
		}
		view = indicatorLayout;
	}

	@Override
	protected void setVisible() {
		if (configurableViewDO != null && mStyleManager != null && view != null) {
			// The visibility change is posted to the current thread's looper instead of being
			// applied at once. The style manager and view are checked again when it runs.
			Handler handler = new Handler(Looper.myLooper());
			Message m = Message.obtain(handler, new Runnable() {
				@Override
				public void run() {
					if (mStyleManager != null && view != null) {
						view.setVisibility(mStyleManager.getRealVisible());
					}
				}
			});
			m.sendToTarget();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The list's listeners are released after the parent's own teardown.
		if (mWaterfallView != null) {
			mWaterfallView.releaseListeners();
		}
	}

}
