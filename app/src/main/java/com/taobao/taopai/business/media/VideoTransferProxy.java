/*
 * Transcodes one input video to an output file with the Marvel SDK, using settings from a
 * VideoTransferConfig. export validates its arguments and initializes the SDK on first use. It
 * then tears down any earlier export, creates a project with the input as its main clip, builds
 * audio, video and exporter configurations, and starts the export. Callbacks are forwarded to the
 * caller's monitor, and the project is destroyed when the export completes or fails. Only one
 * export is tracked at a time.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.marvel.Exporter;
import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.Project;
import com.alibaba.marvel.exporter.MediaExporter;
import com.alibaba.marvel.java.AudioConfiguration;
import com.alibaba.marvel.java.ExportMonitor;
import com.alibaba.marvel.java.VideoConfiguration;

/**
 * 视频转码Proxy类
 *
 */
public class VideoTransferProxy {

    /**
     * Project of the current export; clear() nulls it, as do its own completion and error
     * callbacks.
     */
    private Project mProject;
    private Exporter mExporter;

    public void export(Context context, VideoTransferConfig config, final ExportMonitor monitor) {
        // Missing arguments fail with IllegalArgumentException before any SDK state changes.
        if (config == null || monitor == null || context == null) {
            throw new IllegalArgumentException("input params is null");
        }

        if (TextUtils.isEmpty(config.getInputPath()) || TextUtils.isEmpty(config.getOutPutPath())) {
            throw new IllegalArgumentException("input or output path must be set");
        }

        // The SDK is initialized once, on the first export, with the given context.
        if (!Marvel.isInit()) {
            Marvel.initSDK(context);
        }

        // Cancels and destroys any export still held, so a new export abandons the previous one.
        clear();
        mProject = Marvel.createProject();
        // Captured so the callbacks can tell whether mProject still belongs to this export.
        final Project project = mProject;
        mProject.getMeEditor().addMainClip(config.getInputPath(), 0L, -1L);

        // Audio output is configured as stereo, with the config's bitrate and sample rate.
        AudioConfiguration audioConfig = new AudioConfiguration.Builder()
                .setBps(config.getAudioBps())
                .setFrequency(config.getAudioFrequency())
                .setChannel(AudioConfiguration.ChannelType.CHANNEL_IN_STEREO).build();

        // Hardware encoding is requested by turning the software codec off, with the config's
        // frame rate, bitrate, size and format.
        VideoConfiguration videoConfig = new VideoConfiguration.Builder()
                .setFps(config.getVideoFps())
                .setBps(config.getVideoBps())
                .setSize(config.getWidth(), config.getHeight())
                .setUseSoftWareCodec(false)
                .setVideoEncodeFormat(config.getOutputVideoFormat())
                .build();

        mExporter = new MediaExporter.Builder()
                .setAudioConfig(audioConfig)
                .setVideoConfig(videoConfig)
                .setOutputPath(config.getOutPutPath())
                .build();

        mExporter.setMonitor(new ExportMonitor() {
            @Override
            public void onStart() {
                monitor.onStart();
            }

            @Override
            public void onProgress(float process) {
                monitor.onProgress(process);
            }

            @Override
            public void onComplete() {
                monitor.onComplete();
                // Only this export's project is destroyed, and only if no newer export or
                // clear() has already taken it.
                if (mProject == project) {
                    project.destroy();
                    mProject = null;
                }
            }

            @Override
            public void onCancel() {
                // The project is not destroyed here; the cancel path through clear() already
                // destroys it.
                monitor.onCancel();
            }

            @Override
            public void onError(String from, String type, int what, String errorInfo) {
                monitor.onError(from, type, what, errorInfo);
                if (mProject == project) {
                    project.destroy();
                    mProject = null;
                }
            }
        });

        // The monitor is set before the export starts, so it is in place for the first callback.
        mProject.export(mExporter);
    }

    /**
     * 取消转码
     */
    public void cancel() {
        // Nothing is kept after cancelling; a later export builds a new project and exporter.
        clear();
    }

    /**
     * Cancels before destroying, so the exporter stops before its project is torn down. The fields
     * are nulled, so a later clear() does not cancel or destroy them again.
     */
    private void clear() {
        if (mExporter != null) {
            mExporter.cancel();
            mExporter = null;
        }
        if (mProject != null) {
            mProject.destroy();
            mProject = null;
        }
    }
}
