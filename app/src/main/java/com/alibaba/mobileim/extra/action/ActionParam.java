/*
 * Bundles the inputs for one reflective action call: the URI, the calling Context, an arbitrary
 * object parameter and two mode flags, isReturnIntent and isAsync.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;

/**
 * 调用反射所需要的参数，包括URI及用于反射调用后得到的结果回调 <br>
 * isReturnIntent 是否返回Intent,一般用于startActivity.<br>
 * isAsync 用于是否异步执行action，对于耗时长的action,如打开相册选取图片等，可以考虑异步执行,<br>
 * 注意：当设置<code>isReturnIntent</code>为true时，请不要设置<code>isAsync</code>为true.
 * context 调用的Activity.
 */
public class ActionParam {
	private String uri;
	private Context mContext;
	private boolean isReturnIntent = false;
	private Object objectParam;
	/**
	 * Defaults to true, so a caller that wants an Intent back must also call setAsync(false), as
	 * the class comment requires.
	 */
	private boolean isAsync = true;
	private Object extraApiObject;

	/**
	 * 是否异步：如果要返回Intent，则必须将isAsync置为false.
	 */
	public boolean isAsync() {
		return isAsync;
	}
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	public Context getContext() {
		return mContext;
	}
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * 是否返回Intent
	 */
	public boolean isReturnIntent() {
		return isReturnIntent;
	}
	public void setReturnIntent(boolean isReturnIntent) {
		this.isReturnIntent = isReturnIntent;
	}
	
	/**
	 * The argument, named callback, is stored as the untyped object parameter that getObjectParam
	 * returns; no type is enforced.
	 */
	public void setObjectParam(Object callback){
		this.objectParam = callback;
	}
	
	public Object getObjectParam() {
		return objectParam;
	}



}
