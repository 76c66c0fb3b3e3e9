// Stand-in for the message SDK class com.taobao.message.chat.message.image.ImageAndVideoMessageResProcessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.image;

// The image/video preload is not here: the messages are handed straight on.
public class ImageAndVideoMessageResProcessor implements com.taobao.message.kit.preload.IMessageResProcessor {
    public void dealMessageRes(java.util.Map<String, Object> contextMap, com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation conversation,
                               java.util.List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message> messageList,
                               com.taobao.message.kit.preload.IMessageResCallBack callBack) {
        if (callBack != null) callBack.onMessageResResult(contextMap, conversation, messageList);
    }
}
