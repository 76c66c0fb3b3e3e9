// Stand-in for the IM SDK class SyncAtMsgReadUnreadTribeMembersCallback (com.alibaba.mobileim.tribe.callback.SyncAtMsgReadUnreadTribeMembersCallback): only the members that the app calls.
package com.alibaba.mobileim.tribe.callback;

public class SyncAtMsgReadUnreadTribeMembersCallback {
}
