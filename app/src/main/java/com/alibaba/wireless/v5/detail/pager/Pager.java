/*
 * Base for one page inside a view pager: subclasses supply a key and a main view, and this class
 * holds the page's data, title and animator and records whether the page has been created and
 * started. Data reaches onDataArrive only once the page is started. Data set before onStart is
 * held and delivered by onStart, and data set afterwards is delivered at once. The lifecycle hooks
 * here only log, and only in debug builds.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.v5.detail.widget.ViewPagerAnimator;

/**
 * viewpager中的页面
 */
public abstract class Pager<T> implements DiagnoseKey {

	protected Context mContext;
	protected View mMainView;
	private ViewPagerAnimator mAnimator;
	protected T mData;
	private boolean mIsStart;
	private boolean mIsCreate;
	protected String mTitle;

	public ViewPagerAnimator getAnimator() {
		return mAnimator;
	}

	public void setAnimator(ViewPagerAnimator animator) {
		this.mAnimator = animator;
	}

	public Pager(Context context) {
		this.mContext = context;
	}

	public abstract String getKey();

	public void onCreate(){
		this.mIsCreate = true;
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onCreate");
		}
	}

	/**
	 * Every call on a started page delivers again, so setting data twice after start calls
	 * onDataArrive twice.
	 */
	public void setData(T data) {
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "setData");
		}
		this.mData = data;
		if(mIsStart) {
			onDataArrive(data);
		}
	}

	protected void onDataArrive(T data) {
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onDataArrive");
		}
	}
	
	public abstract View getMainView();

	public boolean isCreate(){
		return this.mIsCreate;
	}

	public void scrollToTop(){
		
	}
	
	public void scrollToBottom(){
		
	}
	
	public boolean isStart(){
		return this.mIsStart;
	}
	
	/**
	 * The started flag is set here and nothing in this class clears it, which is what lets
	 * PagerManager.showPage call this at most once per page.
	 */
	public void onStart(){
		this.mIsStart = true;
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onStart");
		}
		if(mData != null) {
			onDataArrive(mData);
		}
	}
	
	public void onResume(){
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onResume");
		}
	}

	public void onPause(){
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onPause");
		}
	}

	public void onStop(){
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onStop");
		}
	}

	public void onDestroy(){
		if (Global.isDebug()) {
			Log.i("Pager", getClass() + "onDestroy");
		}
	}
	
	public void onBackPressed(){
	}

	/**
	 * A title never set, or set to null, reads as an empty string.
	 */
	public String getTitle(){
		return mTitle == null ? "" : mTitle;
	}

	public void setTitle(String title){
		this.mTitle = title;
	}
}
