/*
 * Base class for VIDEO-tagged compositor supplies. It gives deprecated empty bodies to the
 * preview-mute, aspect-ratio, camera, recording and clip members of CompositorSupply, leaving the
 * editing and playback members for each concrete video supply. Each query returns a fixed false, 0
 * or null and each setter discards its argument, so these members never change state.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * VIDEO is also the annotation's default, but it is stated here explicitly.
 */
@ProviderCondition(conditon = ProviderCondition.Condition.VIDEO)
public abstract class AbstractVideoSupply implements CompositorSupply  {


    /**
     * Muting is ignored, so preview audio is not affected through this class.
     */
    @Override
    @Deprecated
    public void muteMuiscPreview(boolean mute) {

    }

    @Override
    @Deprecated
    public void setVideoRatio(int ratio) {

    }

    /**
     * Both ratio getters return 0 whatever setVideoRatio or setSupportRatios was given.
     */
    @Override
    @Deprecated
    public int getNextRatio() {
        return 0;
    }

    @Override
    @Deprecated
    public int getCurrentRatio() {
        return 0;
    }

    @Override
    @Deprecated
    public void setSupportRatios(ArrayList<Integer> ratios) {

    }

    /**********************************CompositorModel*************************/

    @Override
    @Deprecated
    public void switchCamera() {

    }

    @Override
    @Deprecated
    public void setCameraFacing(int toFacing) {

    }

    @Override
    @Deprecated
    public int getCameraFacing() {
        return 0;
    }

    /**
     * Fixed false; no camera is queried.
     */
    @Override
    @Deprecated
    public boolean hasFrontFacingCamera() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isFlashOn() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isFlashLightEnable() {
        return false;
    }

    @Override
    @Deprecated
    public void setFlashOn(boolean isFlashOn) {

    }

    @Override
    @Deprecated
    public String getCameraState() {
        return null;
    }

    /**
     * Always null, so any caller must check before using the client.
     */
    @Override
    @Deprecated
    public CameraClient getCameraClient() {
        return null;
    }

    @Override
    @Deprecated
    public void setRecordMode(String mode) {

    }

    @Override
    @Deprecated
    public String getRecordMode() {
        return null;
    }

    @Override
    @Deprecated
    public void setRecordSpeed(int speed) {

    }

    @Override
    @Deprecated
    public int getRecordSpeed() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isAspectRatioModeLocked() {
        return false;
    }

    @Override
    @Deprecated
    public void setRecordState(String state) {

    }

    @Override
    @Deprecated
    public String getRecordState() {
        return null;
    }

    /**
     * Always false, since setRecordState stores nothing.
     */
    @Override
    @Deprecated
    public boolean isRecording() {
        return false;
    }

    @Override
    @Deprecated
    public void setMaxRecordTime(Integer time) {

    }

    @Override
    @Deprecated
    public void resetSetting() {

    }

    @Override
    @Deprecated
    public void setTimerOn(boolean timerOn) {

    }

    @Override
    @Deprecated
    public void setRecordMusicSeekTo(int deta) {

    }

    @Override
    @Deprecated
    public void setMusicPlayingInPreview(boolean playingInPreview) {

    }

    @Override
    @Deprecated
    public void deleteLastRecordClip() {

    }

    @Override
    @Deprecated
    public void deleteAllRecordClip() {

    }

    /**
     * Always 0; neither delete method above removes a clip.
     */
    @Override
    @Deprecated
    public int getRecordClipCount() {
        return 0;
    }
}
