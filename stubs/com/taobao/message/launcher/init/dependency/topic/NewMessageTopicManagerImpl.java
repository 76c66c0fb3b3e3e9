// Stand-in for the message SDK class com.taobao.message.launcher.init.dependency.topic.NewMessageTopicManagerImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init.dependency.topic;

public class NewMessageTopicManagerImpl {
    public NewMessageTopicManagerImpl() {
    }
    public NewMessageTopicManagerImpl(String p0) {
    }
}
