/*
 * Base activity for a list screen backed by an AliRecyclerView. onCreate inflates a shared layout
 * and calls initView, which wires a subclass-supplied adapter and an optional header. By default
 * it then starts a fetch. fetchData hands a Runnablelocal to AliThreadPool, which calls the
 * subclass's getDataInThread and then passes the result to refreshUI. Loading, refresh-complete
 * and list updates are each posted through Handler_. A null or empty result shows the empty view
 * configured by the two setters, unless isNoDataShowNoDataView returns false.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * 列表基类，默认采用{@link AliRecyclerView}
 *
 * @param <T>
 */
public abstract class WWBaseListActivity<T> extends WWBaseActivity {

	/** The m loading. */
	private Loading1688Layout mLoading;
	/** The m context. */
	protected Context mContext;
	/** The m ali recycler view. */
	protected AliRecyclerView mRecyclerView;
	/** The m ali recycler adapter. */
	private BaseRecylerListAdapter<T> mAliRecyclerAdapter;
	/** The m data list. */
	protected List<T> mDataList;
	/** The empty view. */
	private WWEmptyView mWWEmptyView;
	/**
	 * Drawable for the empty view. Only values above 0 are applied, so the default 0 leaves the
	 * layout's own image.
	 */
	private int mEmptyImageResourceId;
	/**
	 * Passed to the empty view as is, so it stays null until setEmptyViewText is called.
	 */
	private String mEmptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.wave_common_list_activity);
		// initView must run before fetchData, because the fetch's posted callbacks use mLoading,
		// mRecyclerView and the adapter that initView assigns.
		initView();
		if (isNeedDefaultFetch()) {
			// false marks a first load, so the loading layout is shown and hidden rather than
			// ending a pull-to-refresh.
			fetchData(false);
		}
	}

	/**
	 * 初始化View.
	 */
	protected void initView() {

		mRecyclerView = (AliRecyclerView) findViewById(R.id.contacts_listview);
		mLoading = (Loading1688Layout) this.findViewById(R.id.loading_layout);
		mAliRecyclerAdapter = initAdapter(this);
		// 默认提供一个列表式布局
		mRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
		// The header is handed to the adapter before the adapter is attached to the view.
		View headerView = initHeaderView();
		if (headerView != null) {
			mAliRecyclerAdapter.setCustomHeader(headerView);
		}
		mRecyclerView.setAdapter(mAliRecyclerAdapter);
	}

	/**
	 * 初始化Adapter的实现
	 * 
	 * @param context
	 * @return
	 */
	protected abstract BaseRecylerListAdapter<T> initAdapter(Context context);

	/**
	 * 初始化HeaderView
	 * 
	 * @return 返回自定义的HeaderView,默认为null
	 */
	protected View initHeaderView() {
		return null;
	}

	/**
	 * 
	 * 默认在{@link #onCreate(Bundle)}中执行后台数据填充方法fetchData
	 * 
	 * @return 需要则返回true,否则返回false;
	 */
	protected boolean isNeedDefaultFetch() {
		return true;
	}

	/**
	 * Show loading.
	 */
	protected void showLoading() {
		Handler_.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mLoading.show();
			}
		});

	}

	/**
	 * Gets a data of a certain position, position以0开始.
	 * 
	 * @param position
	 *            the position
	 * @return the object
	 */
	protected T getPositionData(int position) {
		// Returns null for a negative index, an index at or past the end, or before refreshUI has
		// stored a list. For example, with 3 items, position 3 gives null.
		if (mDataList != null && position >= 0 && position < mDataList.size()) {
			return mDataList.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Finish loading.
	 */
	protected void finishLoading() {
		Handler_.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mLoading.hide();
			}
		});

	}

	/**
	 * Show nodata.
	 */
	protected void showNodata() {
		// The empty view is created once from R.layout.wave_empty_view and reused for every later
		// empty result.
		if (null == mWWEmptyView) {
			mWWEmptyView = (WWEmptyView) mRecyclerView
					.createDefaultEmptyView(R.layout.wave_empty_view);
		}
		mWWEmptyView.setVisibility(View.VISIBLE);
		if (mEmptyImageResourceId > 0) {
			mWWEmptyView.setImage(getResources().getDrawable(
					mEmptyImageResourceId));
		}
		mWWEmptyView.setText(mEmptyText);
	}

	public void setEmptyViewImageResourceId(int id) {
		mEmptyImageResourceId = id;
	}

	public void setEmptyViewText(String text) {
		mEmptyText = text;
	}

	/**
	 * Fetch data.
	 * 
	 * @param isRefresh
	 *            the is refresh
	 */
	protected void fetchData(final boolean isRefresh) {
		// Each call builds its own Runnablelocal, so the refresh flag of one fetch never leaks
		// into another.
		final Runnablelocal runnable = new Runnablelocal();
		runnable.mIsRefresh = isRefresh;
		AliThreadPool.runNow(runnable);
	}

	/**
	 * 根据data刷新UI.
	 * 
	 * @param datalist
	 *            the datalist
	 */
	protected void refreshUI(final List<T> datalist) {
		Handler_.getInstance().post(new Runnable() {

			@Override
			public void run() {
				// null and an empty list are handled alike.
				if (datalist == null || datalist.size() == 0) {
					// 无数据时判断是否显示空视图
					if (isNoDataShowNoDataView()) {
						showNodata();
					}
					mDataList = datalist;
				} else {
					// mDataList always holds the same result that the adapter receives.
					mDataList = datalist; // 使得getPositionData(position)生效
				}
				// The adapter receives the list even when it is empty or null, so rows from an
				// earlier result are replaced.
				mAliRecyclerAdapter.setDataToNotify(datalist);
			}
		});

	}

	/**
	 * 无数据时是否显示空视图
	 * 
	 * @return
	 */
	protected boolean isNoDataShowNoDataView() {
		return true;
	}

	/**
	 * 在后台加载完成后，返回一个列表，供界面显示
	 * 
	 * @return
	 */
	protected List<T> getDataInThread() {
		// The default null result always takes the empty-data path in refreshUI.
		return null;
	}

	/**
	 * 内部类，作为默认的业务线程执行体.
	 */
	public class Runnablelocal implements Runnable {

		/** The m is refresh. */
		public boolean mIsRefresh;

		private Runnablelocal() {
		}

		@Override
		public void run() {
			// Only a first load shows the loading layout; a refresh relies on the list's own pull
			// indicator.
			if (!mIsRefresh) {
				showLoading();
			}
			List<T> datalist = getDataInThread();
			if (!mIsRefresh) {
				finishLoading();
			} else {
				// On a refresh, the loading layout was never shown, so the list's refresh
				// indicator is ended instead.
				Handler_.getInstance().post(new Runnable() {

					@Override
					public void run() {
						mRecyclerView.refreshComplete();
					}
				});
			}
			// Called after the loading state is cleared; refreshUI itself posts the UI work.
			refreshUI(datalist);
		}
	}
}
