// Stand-in for the message SDK interface com.taobao.message.chat.api.component.audiofloat.AudioFloatContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.audiofloat;

public interface AudioFloatContract {
    public interface IAudioFloat {
    }
}
