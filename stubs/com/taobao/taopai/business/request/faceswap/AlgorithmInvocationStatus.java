// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.faceswap;

public class AlgorithmInvocationStatus<T> {
    public java.lang.Object data;
    public java.lang.Object errCode;
    public AlgorithmInvocationStatus() { }
    public static class Data {
        public Data() { }
    }
}
