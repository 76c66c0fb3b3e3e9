// Stand-in for the security client SDK (com.alibaba.security) class BasePluginNative: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core;

public class BasePluginNative<T, U, V> {

    public java.lang.String libName() {
        return null;
    }

    public java.lang.Object init(com.alibaba.security.client.smart.core.model.CommonNativeInitModel commonNativeInitModel) {
        return null;
    }

    public java.lang.String predict(com.alibaba.security.client.smart.core.model.AudioPredictModel audioPredictModel) {
        return null;
    }

    public void setParams(java.lang.String str) {
        
    }

    public boolean release() {
        return false;
    }

    public java.lang.String predict(com.alibaba.security.client.smart.core.model.ImagePredictModel imagePredictModel) {
        return null;
    }

    public java.lang.Object init(com.alibaba.security.client.smart.core.model.AntiPiracyAudioNativeInitModel input) {
        return null;
    }

    public void callback(java.lang.String s, boolean b, int i) {
        
    }

    public void open_callback(int code) {
        
    }

    public void heartbeat_callback(int code) {
        
    }
}
