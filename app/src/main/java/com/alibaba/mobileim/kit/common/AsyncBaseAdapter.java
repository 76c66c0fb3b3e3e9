/*
 * Refreshes a list at once and runs the subclass's loadAsyncTask later, debounced. onProfileUpdate
 * posts to the main looper, which calls notifyDataSetChangedWithAsyncLoad; that redraws, drops any
 * queued load and queues a new one 100 ms out, so two updates 30 ms apart yield one load.
 */
package com.alibaba.mobileim.kit.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AsyncBaseAdapter extends BaseAdapter implements IContactProfileUpdateListener, IWwAsyncBaseAdapter{
	/**
	 * Bound to the looper of the thread that constructs the adapter, so queued loads run on that
	 * thread.
	 */
	private Handler handler = new Handler();
	//主线程 Handler，把资料更新回调切到 UI 线程再刷新
	protected Handler uiHander = new Handler(Looper.getMainLooper());
	public Runnable loadTaskRunable = new Runnable() {
		public void run() {
			loadAsyncTask();
		}
	};

	static {
		ReportUtil.addClassCallTime(1126031877);
		ReportUtil.addClassCallTime(-1988582232);
		ReportUtil.addClassCallTime(-480439343);
	}
	
	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
		handler.removeCallbacks(loadTaskRunable);
		handler.postDelayed(loadTaskRunable, 100);
	}
	
	@Override
	public void onProfileUpdate(final String userId, String appId) {
		uiHander.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChangedWithAsyncLoad();
			}
		});
	}
	
	public void dumpCallStack(){
		
	}
	
	public boolean getEnableCallStack(){
		return false;
	}
}
