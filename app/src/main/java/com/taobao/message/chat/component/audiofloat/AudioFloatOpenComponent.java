/*
 * Registers the chat voice-recording overlay as a preloaded, exported component and links its view
 * and presenter. The view is built on first request and then reused. It is the text-capable widget
 * when the configured audio media provider reports isSupportNls, and the plain widget otherwise.
 * The presenter is built on that same view. Incoming bubble events go to the base component first
 * and then to the presenter.
 */
package com.taobao.message.chat.component.audiofloat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.audiofloat.AudioFloatContract;
import com.taobao.message.chat.component.audiofloat.presenter.AudioFloatPresenter;
import com.taobao.message.chat.component.audiofloat.view.AudioFloatWidget;
import com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.AudioMediaProvider;
import com.taobao.message.uikit.widget.AudioFloatView;

@ExportComponent(name = AudioFloatOpenComponent.NAME, preload = true)
public class AudioFloatOpenComponent extends BaseComponent<Object,BaseState, AudioFloatView, AudioFloatPresenter, Object> implements AudioFloatContract.IAudioFloat {

    public static final String NAME = "component.message.chat.audioFloat";
    private static final String TAG = "AudioFloatOpenComponent";

    private AudioFloatView mAudioFloat;
    private AudioFloatPresenter mAudioFloatPresenter;

    public AudioFloatOpenComponent(){
    }

    @Override
    @Nullable
    public AudioFloatPresenter getPresenterImpl() {
        // Calling getViewImpl here means the view is chosen and built before the presenter that
        // drives it, and both are then kept for the component's life.
        if (mAudioFloatPresenter == null) {
            mAudioFloatPresenter = new AudioFloatPresenter(getViewImpl());
        }
        return mAudioFloatPresenter;
    }

    @Nullable
    @Override
    public AudioFloatView getViewImpl() {
        // The choice is cached after the first call, so a provider configured later does not swap
        // an existing widget. A null provider falls through to the plain widget.
        if (mAudioFloat == null){
            AudioMediaProvider provider = ConfigManager.getInstance().getAudioMediaProvider();
            if (provider != null && provider.isSupportNls()) {
                mAudioFloat = new AudioWithTextFloatWidget();
            } else {
                mAudioFloat = new AudioFloatWidget();
            }
        }
        return mAudioFloat;
    }

    @Override
    @Nullable
    public Object getModelImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // This short-circuits, so the presenter only sees events the base component did not
        // handle. getPresenterImpl creates the presenter on demand, so the null check passes once
        // it has been called.
        return super.handleEvent(event) || (getPresenterImpl() != null && getPresenterImpl().handleEvent(event));
    }

}
