/*
 * Interface through which editing and recording layers push changes to a compositor without
 * depending on which implementation sits behind it. It covers three areas: notifications that a
 * track or the project has changed, plus playback; camera and recording settings and state; and
 * record clips and image pages. Image and clip members have default bodies, so an implementation
 * that holds none need not override them.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 *实现此类则不考虑各个实现子类的差异性问题
 * 编辑层或录制层需要更新数据的内容实现此类即可
 */
public interface CompositorSupply {

    /**
     * Only this notification carries a Project; the track-change calls that follow take no
     * arguments.
     */
    void dataOperationChange(Project project);
    /**
     * Returns Object, so callers must cast the result to the compositor type they expect.
     */
    Object getComposotor();
    void audioTrackChange();
    void primaryAudioTrackChange();
    void muteMuiscPreview(boolean mute);
    void videoCut();
    void filterTrackChange();
    void effectTrackChange();
    void stickerTrackChange();
    void textTrackChange();
    void beautyTrackChange();
    void beautyShapeTrackChange();
    /**
     * Expected to return the implementation's mask ANDed with code; zero means none of the bits
     * are set.
     */
    int maskCompare(int code);
    void play(boolean loop);

    /////////////////////////compositoModel

    void switchCamera();
    void setCameraFacing(int toFacing);
    int getCameraFacing();
    boolean hasFrontFacingCamera();
    boolean isFlashOn();
    boolean isFlashLightEnable();
    void setFlashOn(boolean isFlashOn);
    String getCameraState();
    CameraClient getCameraClient();
    void setRecordMode(String mode);
    String getRecordMode();
    void setRecordSpeed(int speed);
    int getRecordSpeed();
    void setVideoRatio(int ratio);
    int getNextRatio();
    int getCurrentRatio();
    void setSupportRatios(ArrayList<Integer> ratios);
    boolean isAspectRatioModeLocked();
    void setRecordState(String state);
    String getRecordState();
    boolean isRecording();
    void setMaxRecordTime(Integer time);
    void resetSetting();
    void setTimerOn(boolean timerOn);
    /**
     * The argument is a relative offset in milliseconds, not an absolute position.
     */
    void setRecordMusicSeekTo(int detaMills);
    void setMusicPlayingInPreview(boolean playingInPreview);
    void deleteLastRecordClip();
    void deleteAllRecordClip();
    int getRecordClipCount();

    /////////////////////////record clips and images: a supply that holds none answers none

    default void addRecordClip(String filePath) {}
    default int getImageSize() { return 0; }
    default int getCurrentImagePage() { return 0; }
    default String getCurrentImageState() { return null; }
    default int getImageWidth() { return 0; }
    default int getImageHeight() { return 0; }
    default String getImagePath(int pos) { return null; }
    /**
     * The result arrives through the callback, and the default body never calls it.
     */
    default void getMergeBitmap(int pos, ImageMergeCallback imageMergeCallback) {}
    default void setImagePath(int pos, String outputPath) {}

}
