// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.faceswap.AlgorithmRequest: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.faceswap;

public class AlgorithmRequest {
    public java.lang.Object params;
    public java.lang.Object serviceId;
    public java.lang.Object src;
    public AlgorithmRequest() { }
}
