// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack. The engine itself is not here.
package com.taobao.pha.core.mtop;

public interface IDataPrefetchProxyCallBack<T, U> {
    default void onFail(String p0) { }
    default void onSuccess(com.alibaba.fastjson.JSONObject p0) { }
}
