/*
 * Receives a network request's response, split into failure and success paths.
 */
package com.alibaba.android.halo.base.remote;

public interface RequestCallback {
	void onError(HaloNetworkResponse result);

	void onSuccess(HaloNetworkResponse result);
}
