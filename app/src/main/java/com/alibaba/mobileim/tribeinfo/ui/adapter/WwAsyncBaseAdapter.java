/*
 * A BaseAdapter base that redraws at once and then runs the subclass's loadAsyncTask 100 ms later
 * on a Handler. Removing any pending run before posting coalesces bursts, so several calls within
 * 100 ms cause one load, 100 ms after the last call.
 */
package com.alibaba.mobileim.tribeinfo.ui.adapter;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class WwAsyncBaseAdapter extends BaseAdapter implements
		IWwAsyncBaseAdapter {
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper;
	 * construct the adapter on a thread that has one, usually the main thread.
	 */
	private Handler handler = new Handler();

	private Runnable loadTaskRunable = new Runnable() {
		@Override
		public void run() {
			if (IMChannel.DEBUG) {
				WxLog.d(getClass().getSimpleName(), "loadAsyncTask");
			}
			loadAsyncTask();
		}
	};

	static {
		ReportUtil.addClassCallTime(-1456731454);
		ReportUtil.addClassCallTime(-1988582232);
	}

	@Override
	public void notifyDataSetChangedWithAsyncLoad() {
		if (IMChannel.DEBUG) {
			WxLog.d(getClass().getSimpleName(), "notifyDataSetChangedWithAsyncLoad");
		}
		notifyDataSetChanged();
		handler.removeCallbacks(loadTaskRunable);
		handler.postDelayed(loadTaskRunable, 100);
	};
}
