// Stand-in for the IM SDK interface AssistResponseListener (com.alibaba.mobileim.assisttool.AssistResponseListener): told by the IM SDK of what happened; the app implements it; the app implements onResponse, called with each diagnose reply.
package com.alibaba.mobileim.assisttool;

public interface AssistResponseListener {
    void onResponse(com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean diagnoseAssistBean);
}
