// Stand-in for the message SDK class com.taobao.message.groupchat.compat.shopgroup.GlobalBuyEnterGroupBusiness (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.compat.shopgroup;

import com.taobao.message.groupchat.model.GroupVO;

public class GlobalBuyEnterGroupBusiness {
    public static Object VerifyWhenEnter(Object p0, String p1, Object p2) { return null; }
    public static boolean isVerifyWhenEnterGroup(GroupVO p0) { return false; }
}
