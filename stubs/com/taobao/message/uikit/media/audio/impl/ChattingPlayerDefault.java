// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.impl.ChattingPlayerDefault (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio.impl;

import com.taobao.message.uikit.media.audio.ChattingPlayer;

public class ChattingPlayerDefault extends ChattingPlayer {
}
