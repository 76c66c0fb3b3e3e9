// Stand-in for the ACCS push-channel SDK class AccsConnectStateListener.
package com.taobao.accs.base;

public interface AccsConnectStateListener {
}
