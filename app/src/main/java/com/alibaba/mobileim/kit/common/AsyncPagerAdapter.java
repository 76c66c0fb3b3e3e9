/*
 * Refreshes the pager's fragments at once and defers a call to loadAsyncTask by 100 ms, so a burst
 * of refresh requests produces a single load.
 */
package com.alibaba.mobileim.kit.common;

import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AsyncPagerAdapter extends FragmentPagerAdapter implements IWwAsyncBaseAdapter{

	
	/**
	 * Created on the constructing thread's looper; construction off a looper thread throws.
	 */
	private Handler handler = new Handler();

	static {
		ReportUtil.addClassCallTime(-1009965019);
		ReportUtil.addClassCallTime(-1988582232);
	}

	public AsyncPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	private Runnable loadTaskRunnable = new Runnable() {
		public void run() {
			loadAsyncTask();
		}
	};

	@Override
	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
		// Dropping the pending run first debounces: three calls 50 ms apart give one load, 100 ms
		// after the last.
		handler.removeCallbacks(loadTaskRunnable);
		// The load runs on the handler's looper thread.
		handler.postDelayed(loadTaskRunnable, 100);
	}

}
