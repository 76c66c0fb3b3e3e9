// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.query.QueryResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.query;

public class QueryResponseModel {
    public java.util.List<OutputResource> outputResources;
    public String status;

    /** One output of a compose task. */
    public static class OutputResource {
        public String url;
    }
    public QueryResponseModel() { }
    /** The mtop answer carrying a QueryResponseModel. */
    public static class QueryResponse extends com.taobao.taopai2.material.request.Response<QueryResponseModel> {
        public QueryResponse() { }
    }
}
