/*
 * Fragment variant of the recorder component. It shares RecorderModule and most getters with
 * RecorderComponent, but uses fragment-based modules and has no topic action factory. Its builder
 * takes a SocialRecordVideoFragment in place of an activity, adds a RecordActionCallback, and
 * injects into that fragment.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.BindsInstance;
import dagger.Component;

import java.io.File;

/**
 * 带fragment
 */
@Component(modules = {
        RecorderModule.class,
        BaseFragmentModule.class,
        FragmentModule.class,
        BusinessFragmentModule.class
})
public interface RecorderComponent4 {

    RecorderModel getModel();

    Project getProject();

    TaopaiParams getParams();

    File getProjectDir();

    TPClipManager getClipManager();

    CameraClient getCameraClient();

    @Deprecated
    MusicPlayerManager getMusicManager();

    FilterManager getFilterManager();

    void inject(SocialRecordVideoFragment fragment);

    @Component.Builder
    interface Builder {

        /**
         * Binds the same IAudioCapture type as setAudioCaptureDevice in the activity component,
         * under a different setter name.
         */
        @BindsInstance
        Builder setAudioCaptureManager(IAudioCapture audioCaptureDevice);

        @BindsInstance
        Builder setMediaRecorder(CompositionRecorder mediaRecorder);

        @BindsInstance
        Builder setViewfinderMarginTop(int[] viewfinderMarginTop);

        @BindsInstance
        Builder setRecordActionCallback(RecordActionCallback recordActionCallback);

        /**
         * Despite its name, this setter binds the fragment, under the SocialRecordVideoFragment
         * type and not as an activity.
         */
        @BindsInstance
        Builder setActivity(SocialRecordVideoFragment socialRecordVideoFragment);

        @BindsInstance
        Builder setProject(Project project);

        @BindsInstance
        Builder setCameraClient(CameraClient cameraClient);

        @BindsInstance
        Builder setCompositor(Compositor compositor);

        /**
         * As with the activity component, all bound instances must be set before get() builds the
         * component.
         */
        RecorderComponent4 get();
    }
}
