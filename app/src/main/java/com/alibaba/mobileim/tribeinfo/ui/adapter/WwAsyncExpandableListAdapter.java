/*
 * The same 100 ms coalesced deferred load as the list adapter base, for expandable lists. Here the
 * debug log is written on every run, not only in debug builds.
 */
package com.alibaba.mobileim.tribeinfo.ui.adapter;

import android.os.Handler;
import android.widget.BaseExpandableListAdapter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class WwAsyncExpandableListAdapter extends
		BaseExpandableListAdapter implements IWwAsyncBaseAdapter {
	/**
	 * Bound to the constructing thread's Looper, so loadAsyncTask runs on that thread.
	 */
	private Handler handler = new Handler();

	private Runnable loadTaskRunable = new Runnable() {
		@Override
		public void run() {
			WxLog.d("debug", "loadAsyncTask");
			loadAsyncTask();
		}
	};

	static {
		ReportUtil.addClassCallTime(-1547662399);
		ReportUtil.addClassCallTime(-1988582232);
	}

	@Override
	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
		handler.removeCallbacks(loadTaskRunable);
		handler.postDelayed(loadTaskRunable, 100);
	};
}
