// Stand-in for the message SDK interface com.taobao.message.groupchat.interactive.danmaku.OnEnterListener (outside code, not in the tree):
// a listener told when a danmaku enters the screen; DanmakuListener only holds a list of them, and no member is called in the tree.
package com.taobao.message.groupchat.interactive.danmaku;

public interface OnEnterListener {
}
