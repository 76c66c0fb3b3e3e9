// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.submit.SubmitResponseModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request.submit;

public class SubmitResponseModel {
    public String taskId;
    public SubmitResponseModel() { }
    /** The mtop answer carrying a SubmitResponseModel. */
    public static class SubmitResponse extends com.taobao.taopai2.material.request.Response<SubmitResponseModel> {
        public SubmitResponse() { }
    }
}
