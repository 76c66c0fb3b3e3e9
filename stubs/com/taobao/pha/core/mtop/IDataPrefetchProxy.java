// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.mtop.IDataPrefetchProxy. The engine itself is not here.
package com.taobao.pha.core.mtop;

public interface IDataPrefetchProxy {
    default void requestAsync(com.alibaba.fastjson.JSONObject p0, com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack<com.alibaba.fastjson.JSONObject, String> p1) { }
}
