// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.share.SubmitVideoParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.share;

public class SubmitVideoParams {
    public java.lang.Object bizCode;
    public java.lang.Object fileId;
    public java.lang.Object snapshotUrl;
    public java.lang.Object title;
    public SubmitVideoParams() { }
}
