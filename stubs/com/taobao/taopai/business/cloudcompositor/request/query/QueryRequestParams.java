// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.query.QueryRequestParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.query;

public class QueryRequestParams {
    public java.lang.Object bizLine;
    public java.lang.Object bizScene;
    public java.lang.Object taskId;
    public QueryRequestParams() { }
    public java.lang.Object getAPI() { return null; }
}
