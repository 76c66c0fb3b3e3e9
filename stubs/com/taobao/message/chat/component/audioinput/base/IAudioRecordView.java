// Stand-in for the message SDK interface com.taobao.message.chat.component.audioinput.base.IAudioRecordView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.audioinput.base;

public interface IAudioRecordView {
    void setChatAudioBtnStatus(Object p0);
    void setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum p0);
    public static class ChatAudioStatusEnum {
        public static final String CANCEL = "CANCEL";
        public static final String NORMAL = "NORMAL";
        public static final String RECORD = "RECORD";
        public static final String UNAVAILABLE = "UNAVAILABLE";
    }
}
