package com.alibaba.wireless.zenlarex.ui;

import android.content.Intent;

/**
 * Activity Result 的返回回调
 * */
public interface OnActivityResultListener {
	/**
	 * Activity Result 的回调操作
	 * */
	public void onResult(int requestCode,int resultCode, Intent data);
}
