/*
 * Implements CompositorSupply for recording on top of a RecorderModelCompat and a Composition0
 * compositor. Commands such as camera switching, flash, speed, ratio, timer, music seeking and
 * clip deletion go to the model-compat's response methods. The matching queries read the recorder
 * model it exposes through getmRecorderModel. Filter, beauty, beauty-shape and sticker changes are
 * reported to the compositor together with the stored project and a distinct bit flag. Methods not
 * overridden here fall back to AbstractRecordSupply.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

public class DefaultRecordSupply extends AbstractRecordSupply {
    /**
     * Receives every command and is also the object getComposotor hands out.
     */
    RecorderModelCompat mModelCompat;
    /**
     * Compositor narrowed to Composition0 in the constructor; the track-change methods report
     * through it.
     */
    Composition0 mCompositor;
    /**
     * Project passed along with every content-change notification.
     */
    Project mProject;

    /**
     * The cast throws ClassCastException when compositor is some other Compositor type; a null
     * compositor passes the cast and leaves mCompositor null.
     */
    public DefaultRecordSupply(RecorderModelCompat modelCompat,Compositor compositor,Project project) {
        mModelCompat = modelCompat;
        mCompositor  = (Composition0) compositor;
        mProject= project;
    }

    /**
     * Returns the model-compat rather than the compositor, so callers of getComposotor receive the
     * recorder wrapper.
     */
    @Override
    public Object getComposotor() {
        return mModelCompat;
    }

    @Override
    public void muteMuiscPreview(boolean isMute) {
            mModelCompat.responseMuteMusic(isMute);

    }

    @Override
    public void filterTrackChange() {
        // Skipped when no compositor was supplied; flag 1 is also the value DefaultVideoSupply
        // sends for filter changes.
        if(mCompositor!=null){
            mCompositor.notifyContentChanged(mProject,1);
        }
    }

    @Override
    public void effectTrackChange() {

    }

    @Override
    public void beautyTrackChange() {
        // Flag 2; like 1, 4 and 8 it is a single bit, so the change kinds stay distinguishable
        // when combined in one mask.
        mCompositor.notifyContentChanged(mProject,2);
    }

    @Override
    public void beautyShapeTrackChange() {
        // Flag 4, the bit reserved here for beauty-shape changes.
        mCompositor.notifyContentChanged(mProject,4);
    }

    @Override
    public void stickerTrackChange() {
        // Same null guard as filterTrackChange; flag 8 matches the sticker value used by
        // DefaultVideoSupply.
        if(mCompositor!=null){
            mCompositor.notifyContentChanged(mProject,8);
        }
    }

    @Override
    public void switchCamera() {
        mModelCompat.responseSwitchCamera();
    }

    @Override
    public void setCameraFacing(int cameraLensFacing) {
        mModelCompat.responseChangeCamera(cameraLensFacing);
    }

    @Override
    public int getCameraFacing() {
        // Queries read straight from the recorder model instead of going through a response
        // method.
        return mModelCompat.getmRecorderModel().getCameraLensFacing();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mModelCompat.getmRecorderModel().hasFrontFacingCamera();
    }

    @Override
    public boolean isFlashOn() {
        return mModelCompat.getmRecorderModel().isFlashlightOn();
    }

    @Override
    public boolean isFlashLightEnable() {
        return    mModelCompat.getmRecorderModel().isFlashLightEnable();
    }

    @Override
    public void setFlashOn(boolean flashOn) {
        mModelCompat.responseFlash(flashOn);
    }

    @Override
    public String getCameraState() {
        return mModelCompat.getmRecorderModel().getCameraState();
    }

    @Override
    public CameraClient getCameraClient() {
        return mModelCompat.getmCameraClient();
    }

    @Override
    public void setRecordMode(String videoMode) {
        mModelCompat.responseRecordMode(videoMode);
    }

    @Override
    public String getRecordMode() {
        return mModelCompat.getmRecorderModel().getRecordMode();
    }

    @Override
    public void setRecordSpeed(int index) {
        mModelCompat.responseSpeed(index);
    }

    @Override
    public int getRecordSpeed() {
        return mModelCompat.getmRecorderModel().getVideoSpeedLevel();
    }

    @Override
    public int getNextRatio() {
       return mModelCompat.getmRecorderModel().getNextRatioMode();
    }

    @Override
    public int getCurrentRatio() {
        return mModelCompat.getmRecorderModel().getVideoAspectRatioMode();
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> countSupportRatio) {
        mModelCompat.responseSupportRatio(countSupportRatio);
    }

    @Override
    public void setVideoRatio(int recordRatio) {
        mModelCompat.responseRatio(recordRatio);
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return mModelCompat.getmRecorderModel().isAspectRatioModeLocked();
    }

    @Override
    public void setRecordState(String videoState) {
        mModelCompat.responseRecordState(videoState);
    }

    @Override
    public String getRecordState() {
        return mModelCompat.getmRecorderModel().getRecordState();
    }

    @Override
    public boolean isRecording() {
        return mModelCompat.getmRecorderModel().isRecording();
    }

    @Override
    public void setMaxRecordTime(Integer maxRecordTime) {
        mModelCompat.responseMaxTime(maxRecordTime);
    }

    @Override
    public void resetSetting() {
        mModelCompat.responseReset();
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
        mModelCompat.responseTimer(isTimerOn);
    }

    @Override
    public void setRecordMusicSeekTo(int position) {
        mModelCompat.responseSeekPlayer(position);
    }

    @Override
    public void setMusicPlayingInPreview(boolean isMusicPlayingInPreview) {
        // Unlike the other setters, this one writes to the recorder model directly rather than
        // calling a response method.
        mModelCompat.getmRecorderModel().setMusicPlayingInPreview(isMusicPlayingInPreview);
    }

    @Override
    public void deleteLastRecordClip() {
        mModelCompat.responseDeleteLastClip();
    }

    @Override
    public void deleteAllRecordClip() {
        mModelCompat.responseDeleteAllClip();
    }

    @Override
    public int getRecordClipCount() {
        return mModelCompat.getmRecorderModel().getClipCount();
    }

    @Override
    public void addRecordClip(String filePath) {
        // Registers an existing file as a clip through addClip, the only clip command not routed
        // through a response method.
        mModelCompat.addClip(filePath);
    }
}
