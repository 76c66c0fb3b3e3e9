// Stand-in for the IM SDK class SyncContextForMsgCallback (com.alibaba.mobileim.tribe.callback.SyncContextForMsgCallback): told by the IM SDK of what happened; the app implements it; the app calls no member of it (a type it names).
package com.alibaba.mobileim.tribe.callback;

public class SyncContextForMsgCallback {
}
