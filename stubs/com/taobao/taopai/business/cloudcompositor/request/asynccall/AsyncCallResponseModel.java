// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

public class AsyncCallResponseModel {
    public java.lang.String requestId;
    public AsyncCallResponseModel() { }
    /** The mtop answer carrying a AsyncCallResponseModel. */
    public static class AsyncCallResponse extends com.taobao.taopai2.material.request.Response<AsyncCallResponseModel> {
        public AsyncCallResponse() { }
    }
}
