// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.ResourcePrefetchModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class ResourcePrefetchModel {
    public com.alibaba.fastjson.JSONObject headers;
    public String mimeType;
    public java.util.List<String> queryParams;
    public String src;
}
