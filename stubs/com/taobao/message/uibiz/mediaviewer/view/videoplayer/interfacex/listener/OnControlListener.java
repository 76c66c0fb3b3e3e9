// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

public class OnControlListener {
    public void pause() { }
    public void start() { }
}
