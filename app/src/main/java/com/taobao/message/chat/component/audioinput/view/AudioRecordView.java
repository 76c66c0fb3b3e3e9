/*
 * Inflates the voice-input button layout once, caches it, and restyles that button's background
 * and label for each recording status. createView must run before setChatAudioBtnStatus, because
 * it is the only place that looks up voiceButton. render and onSubscribe do nothing, so the button
 * changes only through explicit status calls.
 */
package com.taobao.message.chat.component.audioinput.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.ResourceUtil;

import io.reactivex.disposables.Disposable;

public class AudioRecordView extends BaseReactView<BaseState> implements IAudioRecordView {

    private static final String TAG = "AudioRecordView";

    private   View mView;

    private Button voiceButton;

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup rootView) {
        // Repeated calls return the same cached view, so the layout is inflated only once per
        // instance and voiceButton keeps pointing at the shown button.
        if(mView != null){
            return mView;
        }
        // Inflated with a null parent, so no layout params from rootView are applied and the
        // caller is left to attach the view.
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.msg_opensdk_input_voice_btn,null);
        voiceButton = mView.findViewById(R.id.msgcenter_panel_voice_btn);
        return mView;
    }

    @Override
    public void render(View rootView, @Nullable BaseState state) {
    }

    @Override
    public void setChatAudioBtnStatus(ChatAudioStatusEnum chatAudioStatusEnum) {
        // Requires a prior createView call, since voiceButton is null until then. A null status
        // throws NullPointerException at the switch. Only NORMAL uses the unpressed background.
        // RECORD, UNAVAILABLE and CANCEL share the pressed background and differ only by label.
        // UNAVAILABLE shows the same record hint as NORMAL.
        switch (chatAudioStatusEnum){
            case NORMAL:
                voiceButton.setBackgroundResource(R.drawable.mp_chat_input_record_button_bg);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_hint));
                break;
            case RECORD:
                voiceButton.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_stop_hint));
                break;
            case UNAVAILABLE:
                voiceButton.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_hint));
                break;
            case CANCEL:
                voiceButton.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_cancel_hint));
                break;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

}
