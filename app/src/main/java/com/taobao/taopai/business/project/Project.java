package com.taobao.taopai.business.project;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable, so implementations must keep serializable state.
 */
public interface Project extends Serializable {
    static final String KEY_TP_ROOT_TRACK = "taopai_root_track";
    static final String KEY_DOCUMENT = "taopai_document";

    TixelDocument getDocument();

    CanvasMake getCanvas();
    int getHeight();

    int getWidth();

    int getVideoEncodeQuality();

    /**
     * Gets the target audio sample rate.
     * @return the sample rate, in Hz
     */
    int getAudioSampleRate();

    String getProjectName();

    /**
     * The boolean result reports whether the workspace was set up.
     */
    boolean setUpWorkspace();

    File getProjectDir();

    void setProjectDir(File dir);

    boolean hasProjectDir();

    /**
     * May be null; callers must handle having no cache directory.
     */
    @Nullable
    File getProjectCacheDir();

    TrackGroup getRootTrack();
    void setVideoEncodeQuality(int quality);

    void setRootTrack(TrackGroup value);

    /**
     * The recording state the camera is in: 0 recording, 1 paused, -1 not known.
     */
    int getCameraState();

}
