// Stand-in for the message SDK interface com.taobao.message.groupchat.interactive.danmaku.OnExitListener (outside code, not in the tree):
// a listener told when a danmaku leaves the screen; DanmakuListener only holds a list of them, and no member is called in the tree.
package com.taobao.message.groupchat.interactive.danmaku;

public interface OnExitListener {
}
