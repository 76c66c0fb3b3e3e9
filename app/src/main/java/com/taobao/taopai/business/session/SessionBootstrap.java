/*
 * Declares the factory a session uses to build its media objects: compositors for camera, image
 * and export, players, recorders, audio capture, thumbnailers, exporters and transcoders, many of
 * them bound to the SessionClient passed in. It also carries session-wide settings (beauty, render
 * volume, voice listener, draw engine type, named boolean configuration) and hands back
 * asynchronous results as RxJava Single values, which emit one value or an error.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;

import io.reactivex.Single;

import java.io.File;

public interface SessionBootstrap {

    // client
    SessionClient createSessionClient();

    // project
    Project createProject();

    // tracker
    TixelMission createMission(SessionClient session);

    void setTrackerFactory(SessionTrackerFactory factory);

    Compositor getCompositor();

    int getMaterialVersion();

    /**
     * cameraId picks the camera the compositor is built for; the next overload adds an imageExport
     * flag.
     */
    Compositor createCameraCompositor(SessionClient client, String cameraId);

    Compositor createCameraCompositor(SessionClient client, String cameraId, boolean imageExport);

    /**
     * Deprecated; the overload below takes the same client plus a cameraId.
     */
    @Deprecated
    Compositor createImageCompositor(SessionClient client);

    Compositor createImageCompositor(SessionClient client, String cameraId);

    /**
     * Deprecated; the overloads below add a cameraId and, optionally, an imageExport flag.
     */
    @Deprecated
    Compositor createImageExporter(SessionClient client, int width, int height);

    Compositor createImageExporter(SessionClient client, int width, int height, String cameraId);

    Compositor createImageExporter(SessionClient client, int width, int height, String cameraId, boolean imageExport);

    CompositingPlayer createPlayer(SessionClient client, SurfaceHolder surfaceHolder);

    CompositionRecorder createRecorder(SessionClient client);

    IAudioCapture createAudioCaptureDevice(SessionClient client, Handler handler);

    Thumbnailer createThumbnailer(SessionClient client);

    @Deprecated
    TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String cameraId);

    TimelineThumbnailer createTimelineThumbnailer(SessionClient client);

    TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Uri uri);

    TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String cameraId, Uri uri);

    SimpleMediaPlayer createMediaPlayer();

    /**
     * Export comes in two forms, chosen by an imageExport flag or by an integer quality;
     * createExportTranscoder repeats the same split.
     */
    CompositionExporter createExporter(SessionClient client, boolean imageExport);

    CompositionExporter createExporter(SessionClient client, int quality);

    /**
     * Writes to destFile and reports through callback, with progress updates going to
     * progressCallback.
     */
    DefaultMediaTranscoder createExportTranscoder(
            SessionClient client,
            File destFile,
            DefaultMediaTranscoder.Callback callback,
            OnProgressCallback<DefaultMediaTranscoder> progressCallback,
            boolean imageExport
    );

    DefaultMediaTranscoder createExportTranscoder(
            SessionClient client,
            File destFile,
            DefaultMediaTranscoder.Callback callback,
            OnProgressCallback<DefaultMediaTranscoder> progressCallback,
            int quality
    );

    MediaJoinTaskBuilder createMediaTranscoder(SessionClient client);

    Single<File> getThumbnail(SessionClient client, File file);

    Single<Bitmap> getPosterImage(SessionClient client);

    /**
     * The File arrives through the Single; position and deleteOnFinish are the caller's choice and
     * are not interpreted here.
     */
    Single<File> createVideoCover(Project project, File destFile, int position, boolean deleteOnFinish);

    void setBeautyEnable(boolean enabled);

    void setRenderVolume(int volume);

    /**
     * Typed as Object, so the listener's real type is not checked at compile time.
     */
    void setVoiceListener(Object voiceListener);

    int getDrawEngineType();

    /**
     * Takes a caller-supplied fallback alongside the setting name.
     */
    boolean getSessionConfig(String name, boolean defaultValue);


}
