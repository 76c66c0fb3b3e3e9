// Stand-in for the message SDK class com.taobao.message.groupchat.GroupUIConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat;

public class GroupUIConstant {
    public static int GROUP_CONFIG_ACTIVITY_RESULT_CODE;
    public static int GROUP_MEMBER_LIST_ACTIVITY_RESULT_CODE;
}
