/*
 * Callback that receives the fetched model of type T on success, or a failure signal with no
 * detail.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

public interface DataFetchCallBack<T> {
	void onSucess(T model);

	void onFail();
}
