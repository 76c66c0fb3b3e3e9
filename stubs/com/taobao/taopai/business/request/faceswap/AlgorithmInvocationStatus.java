// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.faceswap;

public interface AlgorithmInvocationStatus<T> {
    java.lang.Object data = null;
    java.lang.Object errCode = null;
    public static class Data {
        public Data() { }
    }
}
