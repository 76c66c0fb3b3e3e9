// Stand-in for the message SDK interface com.taobao.message.chat.component.audioinput.base.IAudioRecordView (outside code, not in the tree):
// the record button of the chat's audio input, shown in one of its states.
package com.taobao.message.chat.component.audioinput.base;

public interface IAudioRecordView {
    void setChatAudioBtnStatus(ChatAudioStatusEnum status);

    enum ChatAudioStatusEnum {
        NORMAL,
        RECORD,
        UNAVAILABLE,
        CANCEL
    }
}
