// Stand-in for the TelvoTec (ZCache) SDK interface PushMessageCallback (com.taobao.telvotec, not in the tree): handed
// the packages that a push message names.
package com.taobao.telvotec;

public interface PushMessageCallback {
    void onPushMessage(java.util.List<String> packageList);
}
