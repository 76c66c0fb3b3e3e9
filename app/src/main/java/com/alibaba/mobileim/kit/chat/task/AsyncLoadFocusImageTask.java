/*
 * An image-load task built on IMAsyncLoadImageTask's cache and path that refreshes its adapter
 * once a bitmap has loaded.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.graphics.Bitmap;

import com.alibaba.mobileim.kit.common.IMAsyncLoadImageTask;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AsyncLoadFocusImageTask extends IMAsyncLoadImageTask {
	private IWwAsyncBaseAdapter mAdapter;

	static {
		ReportUtil.addClassCallTime(1871033014);
	}

	public void setAdapter(IWwAsyncBaseAdapter adapter) {
		this.mAdapter = adapter;
	}
	
    public AsyncLoadFocusImageTask(IMBitmapCache cache,
			IWwAsyncBaseAdapter adapter, String path) {
		super(cache,path);
		mAdapter = adapter;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null bitmap leaves the adapter untouched; mAdapter is expected to be set whenever a
		// bitmap arrives.
		if(result != null){
			mAdapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Always returns false, so callers never treat a path as already loading; no shared state is
	 * read or recorded.
	 */
	public static boolean isPathInLoading(String path){
		return false;
	}
	
}
