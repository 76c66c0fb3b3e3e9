// Stand-in for the message SDK interface com.taobao.message.datasdk.service.IModelServiceBuilder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.service;

public interface IModelServiceBuilder {
    MessageModelServiceBuilder getModelServiceBuilder(String conversationCode, String bizType);
}
