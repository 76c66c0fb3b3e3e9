// Stand-in for the security client SDK (com.alibaba.security) interface IAsrInnerListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.plugin.asr.interfaces;

public interface IAsrInnerListener {

    void onInit(int p0);

    void onHeartBeat();

    void onResult(java.lang.Object p0);
}
