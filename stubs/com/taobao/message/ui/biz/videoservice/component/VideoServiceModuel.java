// Stand-in for the message SDK class com.taobao.message.ui.biz.videoservice.component.VideoServiceModuel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.videoservice.component;

public class VideoServiceModuel {
    public static void injectDependencies() { }
}
