// Stand-in for the message SDK interface com.taobao.message.search.api.ISearchConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api;

import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import java.util.List;
import java.util.Map;

public interface ISearchConfig {
    boolean checkDataSourceStatus(String p0);
    void composeGroupMemberData(ConversationViewMapFts p0, Object p1, Object p2);
    void composeGroupMemberListData(Object p0, Object p1);
    void composeProfileData(ConversationViewMapFts p0, Object p1, Object p2);
    void composeProfileListData(Object p0, Object p1);
    String getContactTag(String p0, String p1);
    Object getDataSourceMap();
    String getGroupTag(String p0, String p1, Object p2);
    void setDataSourceList(Object p0);
    void composeGroupMemberData(ConversationViewMapFts p0, List<MessageFts> p1, Object p2);
    void composeProfileData(ConversationViewMapFts p0, List<MessageFts> p1, Object p2);
    String getGroupTag(String p0, String p1, Map<String, String> p2);
    void setDataSourceList(List<String> p0);
    void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> p0, Object p1);
    void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> p0, Object p1);
}
