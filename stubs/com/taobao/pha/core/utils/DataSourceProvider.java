// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.DataSourceProvider. The engine itself is not here.
package com.taobao.pha.core.utils;

public class DataSourceProvider {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public DataSourceProvider() {
    }
    public DataSourceProvider(android.net.Uri p0, com.alibaba.fastjson.JSONObject p1) {
        this.args = new Object[] {p0, p1};
    }
    public String getWithModule(String p0) { return null; }
    public String getWithModuleAndProperty(String p0, String p1) { return null; }
}
