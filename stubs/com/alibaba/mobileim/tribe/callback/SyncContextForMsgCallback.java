// Stand-in for the IM SDK class SyncContextForMsgCallback (com.alibaba.mobileim.tribe.callback.SyncContextForMsgCallback): only the members that the app calls.
package com.alibaba.mobileim.tribe.callback;

public class SyncContextForMsgCallback {
}
