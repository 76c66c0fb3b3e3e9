// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.RecorderComponent2, beside the tree's
// DaggerRecorderComponent2 that implements it: the Dagger component of the recording pages (TPRecordVideoActivity,
// SocialRecordVideoActivityV2), written from that implementation and its Builder.
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.BindsInstance;
import dagger.Component;

import java.io.File;

@Component(modules = {
        RecorderModule.class,
        BaseActivityModule.class,
        ActivityModule.class,
        BusinessModule.class
})
public interface RecorderComponent2 {

    RecorderModel getModel();

    Project getProject();

    TaopaiParams getParams();

    File getProjectDir();

    TPClipManager getClipManager();

    CameraClient getCameraClient();

    @Deprecated
    MusicPlayerManager getMusicManager();

    FilterManager getFilterManager();

    Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    void inject(TPRecordVideoActivity activity);

    void inject(SocialRecordVideoActivityV2 activity);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder setActivity(BaseActivity activity);

        @BindsInstance
        Builder setCameraClient(CameraClient camera);

        @BindsInstance
        Builder setAudioCaptureDevice(IAudioCapture audio);

        @BindsInstance
        Builder setProject(Project project);

        @BindsInstance
        Builder setViewfinderMarginTop(int[] values);

        @BindsInstance
        Builder setCompositor(Compositor compositor);

        @BindsInstance
        Builder setMediaRecorder(CompositionRecorder recorder);

        @BindsInstance
        Builder setRecordActionCallback(RecordActionCallback callback);

        RecorderComponent2 get();
    }
}
