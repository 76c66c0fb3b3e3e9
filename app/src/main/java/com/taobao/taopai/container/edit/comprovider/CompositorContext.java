/*
 * Routes every CompositorSupply call to a replaceable delegate held in supply, so callers keep one
 * object while the backing implementation changes. setSupply installs the delegate and, when the
 * delegate's class carries a ProviderCondition annotation, stores that annotation's condition for
 * getCondition. Each interface method forwards its arguments and result to the delegate unchanged.
 * The one exception is dataOperationChange, which also runs an optional callback afterwards. The
 * delegate starts out as this object, so a real supply has to be installed with setSupply before
 * any forwarded method is used, since with the default delegate each forwarder just calls itself.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

public class CompositorContext implements CompositorSupply {
    /**
     * Target of every forwarded call; set to this in the constructor and replaced by setSupply.
     */
    CompositorSupply supply;
    /**
     * Condition read from the current delegate's ProviderCondition annotation; null until a supply
     * whose class carries that annotation is installed.
     */
    ProviderCondition.Condition condition;
    /**
     * Optional hook run after each dataOperationChange; while null, nothing extra runs.
     */
    private Runnable mVideoSizeChangedCallback;
    public CompositorContext() {
        this.supply = this;
    }

    /**
     * Installs the delegate first, then inspects its runtime class rather than the declared
     * interface type, so an annotation on the concrete class is what counts. Passing null stores
     * it and then throws a NullPointerException at getClass.
     */
    public void setSupply(CompositorSupply supply) {
        this.supply = supply;
        Class clz = supply.getClass();
        // Without the annotation the method returns early and the previously stored condition is
        // kept, so a supply lacking one reports the condition of the supply it replaced.
        if (!clz.isAnnotationPresent(ProviderCondition.class)) {
            return;
        }
        // The annotation's conditon() element is the value later returned by getCondition.
        ProviderCondition conditon = (ProviderCondition) clz.getAnnotation(ProviderCondition.class);
        condition = conditon.conditon();
    }


    /**
     * Replaces any earlier callback; passing null switches the hook off.
     */
    public void setVideoSizeChangedCallback(Runnable videoSizeChangedCallback) {
        mVideoSizeChangedCallback = videoSizeChangedCallback;
    }

    public ProviderCondition.Condition getCondition() {
        return condition;
    }

    /**
     * Forwards the project first and only then runs the callback, so the callback sees the
     * delegate after it has applied the project; with DefaultVideoSupply the player already holds
     * the new project at that point.
     */
    @Override
    public void dataOperationChange(Project project) {
        supply.dataOperationChange(project);
        if (mVideoSizeChangedCallback != null) {
            mVideoSizeChangedCallback.run();
        }

    }

    @Override
    public Object getComposotor() {
        return supply.getComposotor();
    }

    @Override
    public void audioTrackChange() {
        supply.audioTrackChange();
    }

    @Override
    public void primaryAudioTrackChange() {
        supply.primaryAudioTrackChange();
    }

    @Override
    public void muteMuiscPreview(boolean isMute) {
        supply.muteMuiscPreview(isMute);
    }

    @Override
    public void videoCut() {

        supply.videoCut();
    }

    @Override
    public void filterTrackChange() {
        supply.filterTrackChange();
    }

    @Override
    public void effectTrackChange() {
        supply.effectTrackChange();
    }

    @Override
    public void beautyTrackChange() {
        supply.beautyTrackChange();

    }

    @Override
    public void beautyShapeTrackChange() {
        supply.beautyShapeTrackChange();
    }

    @Override
    public void stickerTrackChange() {
        supply.stickerTrackChange();
    }

    @Override
    public void textTrackChange() {
        supply.textTrackChange();
    }

    /**
     * Returns whatever the delegate computes; with DefaultVideoSupply that is the bits of i shared
     * with the player's mask.
     */
    @Override
    public int maskCompare(int i) {
        return supply.maskCompare(i);
    }

    @Override
    public void play(boolean loop) {
        supply.play(loop);
    }

    @Override
    public void switchCamera() {
        supply.switchCamera();
    }

    @Override
    public void setCameraFacing(int cameraLensFacing) {
        supply.setCameraFacing(cameraLensFacing);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return supply.hasFrontFacingCamera();
    }

    @Override
    public int getCameraFacing() {
        return supply.getCameraFacing();
    }

    @Override
    public boolean isFlashOn() {
        return supply.isFlashOn();
    }

    @Override
    public boolean isFlashLightEnable() {
        return supply.isFlashLightEnable();
    }

    @Override
    public void setFlashOn(boolean flashOn) {
        supply.setFlashOn(flashOn);
    }

    @Override
    public String getCameraState() {
        return supply.getCameraState();
    }

    @Override
    public CameraClient getCameraClient() {
        return supply.getCameraClient();
    }

    @Override
    public void setRecordMode(String videoMode) {
        supply.setRecordMode(videoMode);
    }

    @Override
    public String getRecordMode() {
        return supply.getRecordMode();
    }

    @Override
    public void setRecordSpeed(int index) {
        supply.setRecordSpeed(index);
    }

    @Override
    public int getRecordSpeed() {
        return supply.getRecordSpeed();
    }

    @Override
    public void setVideoRatio(int recordRatio) {
        supply.setVideoRatio(recordRatio);
    }

    @Override
    public void setRecordState(String videoState) {
        supply.setRecordState(videoState);
    }

    @Override
    public String getRecordState() {
        return supply.getRecordState();
    }

    @Override
    public int getNextRatio() {
        return supply.getNextRatio();
    }

    @Override
    public int getCurrentRatio() {
        return supply.getCurrentRatio();
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> countSupportRatio) {
        supply.setSupportRatios(countSupportRatio);
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return supply.isAspectRatioModeLocked();
    }

    @Override
    public boolean isRecording() {
        return supply.isRecording();
    }

    @Override
    public void setMaxRecordTime(Integer maxRecordTime) {
        supply.setMaxRecordTime(maxRecordTime);
    }

    @Override
    public void resetSetting() {
        supply.resetSetting();
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
        supply.setTimerOn(isTimerOn);
    }

    @Override
    public void setRecordMusicSeekTo(int position) {
        supply.setRecordMusicSeekTo(position);
    }

    @Override
    public void setMusicPlayingInPreview(boolean isMusicPlayingInPreview) {
        supply.setMusicPlayingInPreview(isMusicPlayingInPreview);
    }

    @Override
    public void deleteLastRecordClip() {
        supply.deleteLastRecordClip();
    }

    @Override
    public void deleteAllRecordClip() {
        supply.deleteAllRecordClip();
    }

    @Override
    public int getRecordClipCount() {
        return supply.getRecordClipCount();
    }

    @Override
    public void addRecordClip(String filePath) {
        supply.addRecordClip(filePath);
    }

    @Override
    public int getImageSize() {
        return supply.getImageSize();
    }

    @Override
    public int getCurrentImagePage() {
        return supply.getCurrentImagePage();
    }

    @Override
    public String getCurrentImageState() {
        return supply.getCurrentImageState();
    }

    @Override
    public int getImageWidth() {
        return supply.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return supply.getImageHeight();
    }

    @Override
    public String getImagePath(int pos) {
        return supply.getImagePath(pos);
    }


    /**
     * Passes the callback through untouched; when and how it is invoked is decided entirely by the
     * delegate.
     */
    @Override
    public void getMergeBitmap(int pos, ImageMergeCallback imageMergeCallback) {
        supply.getMergeBitmap(pos, imageMergeCallback);
    }

    @Override
    public void setImagePath(int pos, String outputPath) {
        supply.setImagePath(pos, outputPath);
    }
}
