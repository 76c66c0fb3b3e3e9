// Stand-in for the message SDK class com.taobao.message.groupchat.util.GroupTargetUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.util;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

public class GroupTargetUtil {
    public static List<String> groupTargetListToGroupIdList(Object p0) { return null; }
    public static List<String> userTargetListToUserIdList(Object p0) { return null; }
    /** The targets of the given type for the given user ids, in their order. */
    public static List<Target> userIdListToUserTargetList(String targetType, List<String> userIds) {
        List<Target> targets = new ArrayList<>();
        if (userIds != null) {
            for (String userId : userIds) {
                targets.add(Target.obtain(targetType, userId));
            }
        }
        return targets;
    }
}
