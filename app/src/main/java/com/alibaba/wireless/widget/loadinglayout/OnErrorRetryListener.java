/*
 * Declares one no-argument callback, onErrorRetry, for implementers to receive.
 */
package com.alibaba.wireless.widget.loadinglayout;

public interface OnErrorRetryListener {

	public void onErrorRetry();
}
