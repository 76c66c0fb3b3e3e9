// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

public class VideoHintMessageView {
}
