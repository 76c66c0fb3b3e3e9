// Stand-in for the WeApp SDK interface com.taobao.weapp.data.network.WeAppRequestListener. The engine itself is not here.
// Told how a request of the page ended: its request type, the context it was sent with and the response.
package com.taobao.weapp.data.network;

public interface WeAppRequestListener {
    default void onError(int requestType, Object context, WeAppResponse response) { }
    default void onSuccess(int requestType, Object context, WeAppResponse response) { }
}
