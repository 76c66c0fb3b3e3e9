// Stand-in for the message SDK class com.taobao.message.chat.component.group.model.GroupMessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-ins it names, which name the
// tree's ListDataProvider, Message and MessageDataProvider, so stubs/ cannot compile it alone.
// The group chat's message list model: GroupMessageFlowComponent hands it the same MessageDataProvider as the single chat
// (setMessageDataProvider), so it loads, converts, keeps and announces the list as MessageVOModel does.
package com.taobao.message.chat.component.group.model;

import com.taobao.message.chat.component.messageflow.data.source.MessageVOModel;

public class GroupMessageVOModel extends MessageVOModel {
}
