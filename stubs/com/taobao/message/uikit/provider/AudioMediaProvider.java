// Stand-in for the message SDK interface com.taobao.message.uikit.provider.AudioMediaProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.provider;

import com.taobao.message.uikit.media.audio.ChattingPlayer;
import com.taobao.message.uikit.media.audio.ChattingRecorder;

public interface AudioMediaProvider {
    ChattingPlayer getChattingPlayer();
    ChattingRecorder getChattingRecorder();
    boolean isSupportNls();
}
