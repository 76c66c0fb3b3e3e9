// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.PlayableFactory (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable;

public class PlayableFactory {
    public static IPlayable getPlayable() { return null; }
}
