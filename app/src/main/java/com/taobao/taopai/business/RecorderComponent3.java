package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The Dagger component of SocialRecordVideoActivityRefactor (and TPRecordVideoActivity), as
 * DaggerRecorderComponent3 implements it: the recorder component's objects, the topic action
 * maker, and the record action callback among its inputs.
 */
@Component(modules = {
        RecorderModule.class,
        BaseActivityModule.class,
        ActivityModule.class,
        BusinessModule.class
})
public interface RecorderComponent3 extends RecorderComponent {

    Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    void inject(TPRecordVideoActivity activity);

    void inject(SocialRecordVideoActivityRefactor activity);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder setActivity(BaseActivity activity);

        @BindsInstance
        Builder setCameraClient(CameraClient cameraClient);

        @BindsInstance
        Builder setAudioCaptureDevice(IAudioCapture audioCaptureDevice);

        @BindsInstance
        Builder setProject(Project project);

        @BindsInstance
        Builder setViewfinderMarginTop(int[] viewfinderMarginTop);

        @BindsInstance
        Builder setCompositor(Compositor compositor);

        @BindsInstance
        Builder setMediaRecorder(CompositionRecorder mediaRecorder);

        @BindsInstance
        Builder setRecordActionCallback(RecordActionCallback recordActionCallback);

        RecorderComponent3 get();
    }
}
