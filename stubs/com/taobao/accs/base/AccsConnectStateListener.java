// Stand-in for the ACCS push-channel SDK interface AccsConnectStateListener: told when the
// channel connects or drops.
package com.taobao.accs.base;

public interface AccsConnectStateListener {

    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
