// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

public class GroupVO implements java.io.Serializable {
    public String avatarURL;
    public String bizType;
    public Content content;
    public String displayName;
    public Map<String, String> extInfo;
    public String groupType;
    public List<Target> linkGroups;
    public List<Target> members;
    public String targetId;

    /** The group's content: its notice (announcement). */
    public static class Content implements java.io.Serializable {
        public String notice;

        public String getNotice() {
            return notice;
        }
    }
}
