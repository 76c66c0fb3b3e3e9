/*
 * Receives measured frame rates and a heartbeat for every rendered frame.
 */
package com.taobao.android.muise_sdk.tool.fps;

public interface IMUSFpsListener {

  void sendFps(double fps);

  void heartBeat();
}
