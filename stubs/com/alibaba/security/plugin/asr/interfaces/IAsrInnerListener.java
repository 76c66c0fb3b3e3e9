// Stand-in for the security client SDK (com.alibaba.security) interface IAsrInnerListener: what the speech
// recognition wrapper tells its client (init code, heartbeat, each result as JSON text).
package com.alibaba.security.plugin.asr.interfaces;

public interface IAsrInnerListener {

    void onInit(int p0);

    void onHeartBeat();

    void onResult(java.lang.String resultMap);
}
