// Stand-in for the message SDK class com.taobao.message.uikit.widget.AudioFloatView (outside code, not in the tree):
// the floating view of a voice recording, a container view that the audio float presenter drives: the recording
// starts, its volume changes, it is recognised as text, it ends, or a tip is shown.
package com.taobao.message.uikit.widget;

import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AudioFloatView extends BaseReactView<BaseState> {
    public abstract void startRecord();

    public abstract void updateAmplitude(int amplitude);

    public abstract void onRecognized(String text);

    public abstract void onRecordFinish(String text);

    public abstract void showTip(String tip);
}
