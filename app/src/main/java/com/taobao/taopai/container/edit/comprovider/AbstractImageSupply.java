/*
 * Base class for IMAGE-tagged compositor supplies. It fills the audio, playback, camera,
 * recording, aspect-ratio and clip members of CompositorSupply with deprecated empty bodies, so a
 * concrete image supply writes only the remaining members. Each query here returns a fixed false,
 * 0 or null, and each setter ignores its argument, so no call changes state.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

@ProviderCondition(conditon = ProviderCondition.Condition.IMAGE)
public abstract class AbstractImageSupply implements CompositorSupply {

    @Override
    @Deprecated
    public void audioTrackChange() {

    }

    @Override
    @Deprecated
    public void primaryAudioTrackChange() {

    }

    @Override
    @Deprecated
    public void muteMuiscPreview(boolean mute) {

    }

    @Override
    @Deprecated
    public void videoCut() {

    }

    @Override
    @Deprecated
    public void play(boolean loop) {

    }

    /////////////////////////// Compositoremodel

    @Override
    @Deprecated
    public void switchCamera() {

    }

    @Override
    @Deprecated
    public void setCameraFacing(int toFacing) {

    }

    /**
     * Fixed false; no camera hardware is queried.
     */
    @Override
    @Deprecated
    public boolean hasFrontFacingCamera() {
        return false;
    }

    /**
     * The 0 is a fixed value, not read from any camera.
     */
    @Override
    @Deprecated
    public int getCameraFacing() {
        return 0;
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

    /**
     * Returns null rather than an empty string, so a caller must null-check before using it.
     */
    @Override
    @Deprecated
    public String getCameraState() {
        return null;
    }

    /**
     * Always null, so check it before calling into the client.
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
    public void setVideoRatio(int ratio) {

    }

    /**
     * Both ratio getters return 0 and setVideoRatio ignores its input, so ratio cycling never
     * advances.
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
     * Stays false even after setRecordState, since no state is kept.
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
     * Stays 0; the delete methods above remove nothing because no clips are held.
     */
    @Override
    @Deprecated
    public int getRecordClipCount() {
        return 0;
    }
}
