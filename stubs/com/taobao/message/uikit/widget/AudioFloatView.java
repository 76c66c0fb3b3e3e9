// Stand-in for the message SDK class com.taobao.message.uikit.widget.AudioFloatView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.view.View;
import android.view.ViewGroup;
import com.taobao.message.container.common.mvp.BaseState;
import io.reactivex.disposables.Disposable;

public class AudioFloatView {
    public View createView(Object p0, ViewGroup p1) { return null; }
    public void onRecognized(String p0) { }
    public void onRecordFinish(String p0) { }
    public void onSubscribe(Disposable p0) { }
    public void render(View p0, BaseState p1) { }
    public void showTip(String p0) { }
    public void startRecord() { }
    public void updateAmplitude(int p0) { }
}
