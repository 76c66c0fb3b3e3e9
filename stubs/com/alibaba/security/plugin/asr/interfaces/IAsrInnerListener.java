// Stand-in for the security client SDK (com.alibaba.security) interface IAsrInnerListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.plugin.asr.interfaces;

public interface IAsrInnerListener {

    void onInit(int p0);

    void onHeartBeat();

    void onResult(java.lang.Object p0);

    java.lang.String algoSubMode();

    boolean heartbeatTriggerByDetect();

    void initNativeWrapper();

    void genArguments(android.os.Bundle config);

    boolean needCallbackResult();

    void doRelease();

    java.lang.String algoCode();

    void onResult(java.lang.String resultMap);

    java.lang.String pluginName();
}
