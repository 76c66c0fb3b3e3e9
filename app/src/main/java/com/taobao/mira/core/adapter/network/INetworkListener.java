/*
 * Receives a request's outcome as system error, error, or success with parsed data, each carrying
 * the NetResponse, an int and a seq object.
 */
package com.taobao.mira.core.adapter.network;

public interface INetworkListener {

    public void onSystemError(final int what, final NetResponse response, final Object seq);

    public void onError(final int what, final NetResponse response, final Object seq);

    public void onSuccess(final int what, final NetResponse response,final NetBaseOutDo data,final Object seq);
	
}
