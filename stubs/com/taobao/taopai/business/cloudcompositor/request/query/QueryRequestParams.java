// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.query.QueryRequestParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.query;

public class QueryRequestParams {
    public String bizLine;
    public String bizScene;
    public String taskId;
    public QueryRequestParams() { }
    public String getAPI() { return null; }
}
