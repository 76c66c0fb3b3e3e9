// Stand-in for the IM SDK interface IAudioMessage (com.alibaba.mobileim.lib.model.message.IAudioMessage): a voice message as the kit shows it: its length (Message gives it; the text made of it is in its body).
package com.alibaba.mobileim.lib.model.message;

public interface IAudioMessage {
    int getPlayTime();
}
