// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

public class AsyncCallResponseModel {
    public java.lang.Object requestId;
    public AsyncCallResponseModel() { }
    public static class AsyncCallResponse {
        public AsyncCallResponse() { }
    }
}
