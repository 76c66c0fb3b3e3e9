// Stand-in for the message SDK class com.taobao.message.chat.component.audioinput.model.AudioRecordModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.audioinput.model;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;

public class AudioRecordModel implements IAudioRecordModel {
}
