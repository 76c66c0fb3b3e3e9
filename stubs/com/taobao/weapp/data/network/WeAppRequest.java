// Stand-in for the WeApp SDK class com.taobao.weapp.data.network.WeAppRequest. The engine itself is not here.
package com.taobao.weapp.data.network;

public class WeAppRequest {
    public Object apiAlias;
    public Object apiName;
    public Object apiVersion;
    public Object needCache;
    public Object needLogin;
    public Object paramMap;
    public Object requestContext;
    public Object requestType;
    public Object responseClass;
}
