/*
 * Turns requests from custom capture modules, given as strings or boxed values, into changes on
 * the recorder model, the camera client, the session's project, the clip manager and the music
 * player. Most response methods first write a setting into RecorderModel and then push the model's
 * value to CameraClient, so the model stays the source the camera follows, for example for lens
 * facing. Choosing a sticker starts an asynchronous package parse and records the sticker id in
 * the params at once. Start, pause and complete are passed to a RecorderModelOperation, which must
 * be set through setRecorderModelOperation first. Clip changes are reported to CustomModuleManager
 * under state keys.
 */
package com.taobao.taopai.container.record;

import android.hardware.camera2.CameraCharacteristics;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.ArrayList;
import java.util.Map;

public class RecorderModelCompat {

    private RecorderModel mRecorderModel;
    private CameraClient mCameraClient;
    private TaopaiParams mParams;
    private SessionClient mSessionClient;
    /**
     * Set only when an asynchronous sticker parse delivers items, to that sticker's tid; clearing
     * the sticker leaves the last value in place.
     */
    private String mPasterId;
    private TPClipManager mClipManager;
    private MusicPlayerManager mMusicManager;
    /**
     * Null until setRecorderModelOperation is called, and while null responseRecordState ignores
     * every state.
     */
    RecorderModelOperation recorderModelOperation;
    private CustomModuleManager mCustomModuleManager;

    public String getPasterId() {
        return mPasterId;
    }

    /**
     * No argument is null-checked here; a few methods test mCameraClient, mSessionClient or
     * mRecorderModel for null, while the rest dereference them directly.
     */
    public RecorderModelCompat(TaopaiParams params, RecorderModel recorderModel, CameraClient cameraClient, SessionClient sessionClient,
                               TPClipManager tpClipManager, MusicPlayerManager musicManager,CustomModuleManager customModuleManager) {
        mParams = params;
        mRecorderModel = recorderModel;
        mCameraClient = cameraClient;
        mSessionClient = sessionClient;
        mClipManager = tpClipManager;
        mMusicManager = musicManager;
        mCustomModuleManager = customModuleManager;
    }


    public RecorderModel getmRecorderModel() {
        return mRecorderModel;
    }

    public CameraClient getmCameraClient() {
        return mCameraClient;
    }

    /**
        支持定时器
     */
    public void responseTimer(Boolean isOpen) {
        mRecorderModel.setSelfTimeOpen(isOpen);
    }

    /**
     * @param aspectRatio
     * 支持比例
     */
    public void responseRatio(Integer aspectRatio) {
        mRecorderModel.setVideoAspectRatioMode(aspectRatio);
    }

    /**
     * @param speed
     * 支持速度设置
     */
    public void responseSpeed(Integer speed) {
        mRecorderModel.setVideoSpeedLevel(speed);
    }

    public void responseFlash(Boolean isOpen) {
        // The model's flashlight flag is changed only when there is a camera client, so the flag
        // and the camera are always set together.
        if (mCameraClient != null) {
            mCameraClient.setFlashlight(isOpen);
            mRecorderModel.setFlashlightOn(isOpen);
        }
    }

    /**
     * 切换到后置或者前置
     */
    public void responseChangeCamera(Integer value) {
        // A value of 0 selects the front lens, and any other value selects the back lens; a null
        // Integer fails on unboxing. The front lens is applied only if the device has one,
        // otherwise nothing changes.
        if (value == 0) {
            if (mCameraClient.hasFrontFacingCamera()) {
                mRecorderModel.setCameraLensFacing(CameraCharacteristics.LENS_FACING_FRONT);
                // The facing is read back from the model rather than passed as the constant, so
                // the camera always gets exactly what the model stored.
                mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
            }
        } else {
            mRecorderModel.setCameraLensFacing(CameraCharacteristics.LENS_FACING_BACK);
            mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
        }
    }

    public void responseSwitchCamera() {
        // The model flips its own facing, and the camera is then given the model's new value.
        mRecorderModel.switchCameraLensFacing();
        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
    }

    /**
     * 设置支持的比例列表
     */
    public void responseSupportRatio(ArrayList<Integer> supportedRatioList) {
        // Each ratio is mapped through VideoRatio.getRealScope in its original order; an empty
        // input gives an empty supported list.
        ArrayList<Integer> newList = new ArrayList<>();
        for (int i = 0; i < supportedRatioList.size(); i++) {
            newList.add(VideoRatio.getRealScope(supportedRatioList.get(i)));
        }
        mRecorderModel.setRatioSupported(newList);
    }


    public void responseChangeFilter(Object object) {
        // Null means no filter and selects the filter manager's filterNone; any other object must
        // be a FilterRes1 or the cast throws.
        if (object == null) {
            mRecorderModel.setFilter(mRecorderModel.getFilterManager().filterNone);
        } else {
            FilterRes1 filterRes1 = (FilterRes1) object;
            mRecorderModel.setFilter(filterRes1);
        }
    }

    public void responseChangeMusic(Object object) {
        Project project = mSessionClient.getProject();
        // Null removes the project's audio track; otherwise the object must be an AudioTrack,
        // which is given audio type 0 before it is installed.
        if (object == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audioTrack = (AudioTrack) object;
            ProjectCompat.setAudioType(audioTrack, 0);
            ProjectCompat.setAudioTrack(project, audioTrack);
        }
    }

    public void responseChangePaster(Object object) {
        if (object == null) {
            onPasterItemUpdate(null);
        } else {
            AssetDescriptor assetDescriptor = (AssetDescriptor) object;
            onPasterItemUpdate(assetDescriptor);
        }
    }

    public void onPasterItemUpdate(AssetDescriptor assetDescriptor) {
        // Null clears the sticker in the model and removes the sticker ids from the params.
        if (assetDescriptor == null) {
            if (mRecorderModel != null) {
                mRecorderModel.setStickerRes(null, null, null);
            }
            UgcExtraUtils.clearStickerIds(mParams);
        } else {
            // The parse runs asynchronously, so the sticker id below is added to the params before
            // the parse finishes, and it is added even if the parse yields no items.
            JsonParse.parseStickerAsync(assetDescriptor.zipPath, checkIfUseHDSticker())
                    .subscribe((items, throwable) -> {
                        // Only a non-null item list is applied; a throwable is dropped, and the
                        // model and mPasterId stay as they were.
                        if (items != null) {
                            if (mRecorderModel != null) {
                                mRecorderModel.setStickerRes(items, assetDescriptor.tid, assetDescriptor.name);
                                mPasterId = assetDescriptor.tid;
                            }
                        }
                    });

            if (!TextUtils.isEmpty(assetDescriptor.tid)) {
                UgcExtraUtils.addStickerId(mParams, assetDescriptor.tid);
            }
        }
    }

    /**
     * Returns true only when the enable flag parses as true, the memory-level string is non-empty,
     * and the device level lies between 1 and that level. With a level of "2", device levels 1 and
     * 2 give true, while 3 or 0 give false. Any exception, such as a non-numeric level string,
     * gives false.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String enableStr = OrangeUtil.getEnableHDStickerStr();
            String memLevelStr = OrangeUtil.getHDStickerMemLevelStr();
            if (TextUtils.isEmpty(enableStr) || !Boolean.parseBoolean(enableStr) || TextUtils.isEmpty(memLevelStr)) {
                return false;
            }

            AliHAHardware aliHAHardware = AliHAHardware.getInstance();
            AliHAHardware.MemoryInfo hardwareMemoryInfo = aliHAHardware.getMemoryInfo();
            int memLevel = Integer.parseInt(memLevelStr);
            return hardwareMemoryInfo.deviceLevel <= memLevel && hardwareMemoryInfo.deviceLevel != 0;
        } catch (Throwable t) {

        }

        return false;
    }

    public void responseMaxTime(Integer integer) {
        mRecorderModel.setMaxDurationMillis(integer);
        // Unlike the other setters in this class, this one is followed by commit on the model.
        mRecorderModel.commit();
    }

    /***
     * 录制模式
     */
    public void responseRecordMode(String state) {
        // Only these two mode strings are handled and any other string is ignored. Switching to
        // video is refused while the recorder is not ready, but photo mode has no such check. The
        // tracker receives 1 for photo and 0 for video.
        switch (state) {
            case "record_mode_pic":
                mRecorderModel.setRecordMode("record_mode_pic");
                SocialRecordTracker.setState(1);
                doApplyCaptureMode();
                break;
            case "record_mode_video":
                if (!mRecorderModel.isRecorderReady()) {
                    return;
                }
                mRecorderModel.setRecordMode("record_mode_video");
                SocialRecordTracker.setState(0);
                doApplyCaptureMode();
                break;
        }
    }

    /**
     * 录制状态，开始、暂停和完成
     */
    public void responseRecordState(String state) {
        if (recorderModelOperation != null) {
            // Start and pause both call ontoggleRecorder, so which of the two happens depends on
            // the implementer's current state.
            switch (state) {
                case "record_cap_start":
                    recorderModelOperation.ontoggleRecorder();
                    break;
                case "record_cap_complate":
                    recorderModelOperation.onrecorderComplete();
                    break;
                case "record_cap_pause":
                    recorderModelOperation.ontoggleRecorder();
                    break;
            }
        }
    }

    /**
     * A photo mode gives recording hint false and IMAGE_CAPTURE usage. Any other mode, including
     * an unset (null) one, gives hint true and VIDEO_CAPTURE.
     */
    public void doApplyCaptureMode() {
        if (mCameraClient != null) {
            boolean recordingHint = !"record_mode_pic".equals(mRecorderModel.getRecordMode());
            mCameraClient.setRecordingHint(recordingHint);
        }

        if (mSessionClient != null){
            boolean isImageCaptureMode = "record_mode_pic".equals(mRecorderModel.getRecordMode());
            mSessionClient.setUsageHint(isImageCaptureMode ? SessionUsage.IMAGE_CAPTURE :  SessionUsage.VIDEO_CAPTURE);
        }
    }

    public void responseMuteMusic(Boolean value) {
        mRecorderModel.setMusicMutePreview(value);
    }

    /**
     * The ratio goes back to the params default. The lens is toggled only when it differs from the
     * default facing. The sticker is reapplied from the catalog's current metadata, which clears
     * it when that is null. The music is replaced with a new audio track from the model, and the
     * filter is set to none.
     */
    public void responseReset() {
        responseRatio(mParams.defaultAspectRatio);
        if (mParams.getDefaultLensFacing() != mRecorderModel.getCameraLensFacing()) {
            responseSwitchCamera();
        }
        responseChangePaster(mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata());
        responseChangeMusic(mRecorderModel.newAudioTrack());
        responseChangeFilter(mRecorderModel.getFilterManager().filterNone);
    }

    public void responseSeekPlayer(int pos) {
        // A position of 0 is ignored. Otherwise the music in-point is offset by the recorded
        // clips' total duration, so pos 500 with 3000 ms already recorded gives an in-point of
        // 3500 ms before playback starts.
        if (pos != 0) {
            mMusicManager.setInPointMillis(pos + mClipManager.getDuration());
            mMusicManager.recordStart();
        }
    }

    public void responseDeleteAllClip() {
        mClipManager.clear();
        // After clear the reported clip count is the new, emptied count.
        mCustomModuleManager.updateState("record_state_list_change", mClipManager.getClipCount());
        mRecorderModel.setRecordListChange();
    }

    public void responseDeleteLastClip() {
        // Unlike responseDeleteAllClip, removing the last clip sends no state update to the custom
        // modules.
        if (mClipManager.getClipCount() > 0) {
            mClipManager.removeLastClip();
        }
    }

    public void setRecorderModelOperation(RecorderModelOperation recorderModelOperation) {
        this.recorderModelOperation = recorderModelOperation;
    }

    public interface RecorderModelOperation {
        void ontoggleRecorder();

        void onrecorderComplete();
    }

    public void addClip(String path) {
        mClipManager.addTPVideoBean(path);
        Map<String, Object> map = new ArrayMap<>();
        map.put("path", path);
        // Listeners receive the new path together with the list from getCloneClipList, taken after
        // the clip was added.
        map.put("clip", mClipManager.getCloneClipList());
        mCustomModuleManager.updateState("record_state_video_extra_add", map);
    }
}
