// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.storage.DefaultStorageHandler. The engine itself is not here.
package com.taobao.pha.storage;

public class DefaultStorageHandler implements com.taobao.pha.core.storage.IStorageHandler {
    public com.taobao.pha.core.utils.DataSourceProvider instantiate(android.net.Uri p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.fastjson.JSONArray p2) { return null; }
    public com.taobao.pha.core.storage.IStorage storageInstance(String p0) { return null; }
}
