// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.query.QueryResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.query;

public class QueryResponseModel {
    public java.lang.Object outputResources;
    public java.lang.Object status;
    public QueryResponseModel() { }
    /** The mtop answer carrying a QueryResponseModel. */
    public static class QueryResponse extends com.taobao.taopai2.material.request.Response<QueryResponseModel> {
        public QueryResponse() { }
    }
}
