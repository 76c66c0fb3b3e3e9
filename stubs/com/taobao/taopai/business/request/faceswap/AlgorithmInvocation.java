// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.faceswap.AlgorithmInvocation: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.faceswap;

public class AlgorithmInvocation {
    public AlgorithmInvocation() { }
}
