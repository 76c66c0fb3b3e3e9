// Stand-in for the IM SDK class SyncAtMsgReadUnreadTribeMembersCallback (com.alibaba.mobileim.callback.SyncAtMsgReadUnreadTribeMembersCallback): only the members that the app calls.
package com.alibaba.mobileim.callback;

public class SyncAtMsgReadUnreadTribeMembersCallback {
}
