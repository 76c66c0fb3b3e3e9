// Stand-in for the WeApp SDK class com.taobao.weapp.data.network.WeAppRequest. The engine itself is not here.
package com.taobao.weapp.data.network;

public class WeAppRequest {
    public String apiAlias;
    public String apiName;
    public String apiVersion;
    public boolean needCache;
    public boolean needLogin;
    // request parameters by name
    @SuppressWarnings("rawtypes")
    public java.util.Map paramMap;
    public Object requestContext;
    public int requestType;
    public Class<?> responseClass;
}
