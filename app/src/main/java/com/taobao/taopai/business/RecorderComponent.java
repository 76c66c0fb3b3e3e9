/*
 * Dagger component for the recording activity. Its builder takes the audio capture device, the
 * composition recorder, the viewfinder top margin, the activity, the project, the camera client
 * and the compositor as bound instances, and the listed modules supply everything else. Once get()
 * has built it, callers pull the recorder model, params, project directory, clip manager, filter
 * manager and topic action factory through the getters, or inject them all into
 * TPRecordVideoActivity.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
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
public interface RecorderComponent {

    RecorderModel getModel();

    Project getProject();

    TaopaiParams getParams();

    // Supplied by RecorderModule.getProjectDir, so each call returns the default file directory
    // after trying to create it.
    File getProjectDir();

    TPClipManager getClipManager();

    CameraClient getCameraClient();

    @Deprecated
    MusicPlayerManager getMusicManager();

    FilterManager getFilterManager();

    // Factory that turns a TopicCallback into a TopicMediaAction, so the callback is chosen by the
    // caller at creation time.
    Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    void inject(TPRecordVideoActivity activity);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder setAudioCaptureDevice(IAudioCapture audioCaptureDevice);

        @BindsInstance
        Builder setMediaRecorder(CompositionRecorder mediaRecorder);

        /**
         * The array object itself is bound, so every holder of this binding shares the same array
         * and sees the same values.
         */
        @BindsInstance
        Builder setViewfinderMarginTop(int[] viewfinderMarginTop);

        @BindsInstance
        Builder setActivity(BaseActivity activity);

        @BindsInstance
        Builder setProject(Project project);

        @BindsInstance
        Builder setCameraClient(CameraClient cameraClient);

        @BindsInstance
        Builder setCompositor(Compositor compositor);

        RecorderComponent get();
    }
}
