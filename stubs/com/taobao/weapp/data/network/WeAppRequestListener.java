// Stand-in for the WeApp SDK interface com.taobao.weapp.data.network.WeAppRequestListener. The engine itself is not here.
package com.taobao.weapp.data.network;

public interface WeAppRequestListener {
    default void onError(int p0, Object p1, Object p2) { }
    default void onSuccess(int p0, Object p1, Object p2) { }
}
