// Stand-in for the message SDK interface com.taobao.message.search.api.ISearchConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api;

import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import java.util.List;
import java.util.Map;

public interface ISearchConfig {
    void setDataSourceList(List<String> p0);
    Map<String, String> getDataSourceMap();
    boolean checkDataSourceStatus(String p0);
    String getGroupTag(String p0, String p1, Map<String, String> p2);
    String getContactTag(String p0, String p1);
    void composeProfileData(ConversationViewMapFts p0, List<MessageFts> p1, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> p2);
    void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> p0, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> p1);
    void composeGroupMemberData(ConversationViewMapFts p0, List<MessageFts> p1, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> p2);
    void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> p0, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> p1);
}
