/*
 * Registers the audio recording component and wires its model, view and presenter, each created
 * lazily on first request and then reused. The presenter is built from getModelImpl and
 * getViewImpl, so it shares the very instances the component hands out. On mount the presenter
 * receives the runtime identifier and parameters, and on unmount it is told to detach from the
 * recorder. Events go to the base component first and then to the presenter.
 */
package com.taobao.message.chat.component.audioinput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.audioinput.AudioRecordContract;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;
import com.taobao.message.chat.component.audioinput.model.AudioRecordModel;
import com.taobao.message.chat.component.audioinput.presenter.AudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.view.AudioRecordView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * Audio record component
 */
@ExportComponent(name = AudioRecordComponent.NAME, preload = true, register = true)
public class AudioRecordComponent extends BaseComponent<Object, BaseState, AudioRecordView, AudioRecordPresenter, IAudioRecordModel>  implements AudioRecordContract.IAudioInput {

    public static final String NAME = "component.message.chat.audioRecord";
    private static final String TAG = "AudioRecordComponent";

    private AudioRecordView audioRecordView;
    private AudioRecordPresenter audioRecordPresenter;
    private AudioRecordModel audioRecordModel;

    @Override
    public void componentWillMount(Object component) {
        super.componentWillMount(component);
        // Reads the field directly rather than through getPresenterImpl, so the presenter must
        // already exist when mount runs.
        audioRecordPresenter.setParams(getRuntimeContext().getIdentifier(), getRuntimeContext().getParam());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (audioRecordPresenter != null) {
            // Detaches the recorder listener so recorder callbacks stop dispatching events after
            // unmount.
            audioRecordPresenter.destroy();
        }
    }

    @Nullable
    @Override
    public IAudioRecordModel getModelImpl() {
        if(audioRecordModel == null) {
            audioRecordModel = new AudioRecordModel();
        }
        return audioRecordModel;
    }

    @Nullable
    @Override
    public AudioRecordPresenter getPresenterImpl() {
        if(audioRecordPresenter == null) {
            // Calling the other getters here creates the model and view if needed, so the
            // presenter and the component hold the same objects.
            audioRecordPresenter = new AudioRecordPresenter(getModelImpl(), getViewImpl());
        }
        return audioRecordPresenter;
    }

    @Nullable
    @Override
    public AudioRecordView getViewImpl() {
        if(audioRecordView == null) {
            audioRecordView = new AudioRecordView();
        }
        return audioRecordView;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // An event consumed by the base component never reaches the presenter. The result is true
        // if either of them handled it, otherwise false.
        boolean ret = super.handleEvent(bubbleEvent);
        if (ret) {
            return ret;
        }
        if (getPresenterImpl() != null) {
            ret = getPresenterImpl().handleEvent(bubbleEvent);
            if (ret) {
                return ret;
            }
        }
        return false;
    }
}
