/*
 * Hosts a vertically paged container of two child pagers, the main pager and then the web view
 * pager, and forwards each lifecycle callback to whichever child the PagerManager marks as
 * current. getMainView lazily inflates the vertical pager and gives both its adapter and its
 * page-change listener that same PagerManager, so paging and lifecycle dispatch share one notion
 * of the current page.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.v5.detail.widget.MyOnPageChangeListener;
import com.alibaba.wireless.newdetailv2.core.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class LeftPager extends Pager {
	private PagerManager mPagerManager;

	LeftPager(Context context) {
		super(context);
		// List order sets page order: index 0 is the main pager, which onCreate selects as the
		// starting page.
		List<Pager> list = new ArrayList<Pager>();
		list.add(PagerCreator.createMainPager(mContext));
		list.add(PagerCreator.createWebViewPager(mContext));
		mPagerManager = new PagerManager(list);
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public View getMainView() {
		if (mMainView == null) {
			mMainView = (VerticalViewPager) LayoutInflater.from(mContext)
					.inflate(R.layout.vertical_view_pager, null);
			((VerticalViewPager) mMainView).setAdapter(new BasePagerAdapter(
					mPagerManager));
			((VerticalViewPager) mMainView)
					.setOnPageChangeListener(new MyOnPageChangeListener(
							mPagerManager));

		}
		return mMainView;

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The current page is set to 0 before onCreateCurrent, so the main pager is the child that
		// gets created.
		mPagerManager.setCurrentPage(0);
		mPagerManager.onCreateCurrent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPagerManager.onDestroyCurrent();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPagerManager.onPauseCurrent();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPagerManager.onResumeCurrent();
	}

	@Override
	public void onStart() {
		super.onStart();
		mPagerManager.onStartCurrent();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPagerManager.onStopCurrent();
	}
}
