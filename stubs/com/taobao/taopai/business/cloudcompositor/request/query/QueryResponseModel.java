// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.query.QueryResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.query;

public class QueryResponseModel {
    public java.lang.Object outputResources;
    public java.lang.Object status;
    public QueryResponseModel() { }
    public static class QueryResponse {
        public QueryResponse() { }
    }
}
