/*
 * Turns an untyped IWXResponseRunnable response into a typed history callback. onLoadingFinish
 * runs first on every path. After it, a non-null List result goes to onDataArrive, and a null
 * result or a failure goes to onDataFail.
 */
package com.alibaba.wireless.wangwang.ui2.talking.callback;

import com.alibaba.wireless.wangwang.service.callback.IWXResponseRunnable;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public abstract class TalkingHistoryResponseRunnable<T> implements IWXResponseRunnable {

	@Override
	public void onSuccess(Object result) {
		Exist.b(Exist.a() ? 1 : 0);
		// A result that is not a List throws ClassCastException here.
		this.onSuccess((List)result);
	}

	@Override
	public final void onFail(int errorCode, String errorMsg) {
		Exist.b(Exist.a() ? 1 : 0);
		this.onLoadingFinish();
		this.onDataFail();
	}


	public final void onSuccess(List result){
		Exist.b(Exist.a() ? 1 : 0);
		this.onLoadingFinish();
		if(result == null){
			// A null list is treated as a failure.
			this.onDataFail();
		}else{
			// Unchecked cast: T has to be a List type, or callers fail when they use the data.
			this.onDataArrive((T)result);
		}
		
	}
	
	/**
	 * 加载loading 结束
	 */
	public abstract void onLoadingFinish();
	
	/**
	 * 数据初始化回来
	 */
	public abstract void onDataArrive(T data);
	
	/**
	 * 初始化数据失败
	 */
	public abstract void onDataFail();

}
