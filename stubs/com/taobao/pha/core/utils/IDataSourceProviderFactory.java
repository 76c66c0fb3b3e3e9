// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.utils.IDataSourceProviderFactory. The engine itself is not here.
package com.taobao.pha.core.utils;

public interface IDataSourceProviderFactory {
    com.taobao.pha.core.utils.DataSourceProvider instantiate(android.net.Uri p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.fastjson.JSONArray p2);
}
