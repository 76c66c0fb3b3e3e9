/*
 * Turns record-page user actions into analytics hits. Most public methods build a fresh string
 * map, fill it from their arguments, and pass it to TPUTUtil.commit for clicks or
 * TPUTUtil.utExposure for exposures. The map is often filled with the biz_type, biz_scene,
 * umiPubSession and missionID fields of TaopaiParams. A few methods go through the inherited
 * helpers sendButton, onButtonHit and sendMessage, or forward to MediaModuleTracker. The class
 * keeps no mutable fields of its own, so calls need no particular order. Every method that takes
 * TaopaiParams, except onRecordReturn and onEmoji, reads it directly, so callers must pass a
 * non-null value there.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.request.recordtag.TagInfo;

import android.media.MediaFormat;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.Map;

public class RecordPageTracker extends ActivityTracker {

    /**
     * Ready-made instance tied to Page_VideoRecording and RECORD_SPM_CNT through the public
     * constructor.
     */
    public static final RecordPageTracker TRACKER = new RecordPageTracker();

    /**
     * Besides going to the superclass, this value is written again as the spm-cnt field of the
     * completion hit in onRecordComplete.
     */
    public static final String RECORD_SPM_CNT = "a211fk.13204005";

    public static final String PROBLEM_SPM_CNT = "a211fk.10471546";
    /**
     * Used only as the log tag in onMediaJoinError.
     */
    private static final String TAG = "VideoRecord";

    public RecordPageTracker() {
        super("Page_VideoRecording", RECORD_SPM_CNT);
    }

    /**
     * Lets a subclass reuse the inherited hit helpers under its own page name and spm value.
     */
    protected RecordPageTracker(String pageName, String spmCnt) {
        super(pageName, spmCnt);
    }

    /**
     * The record tag chosen on the record page, with the page's biz fields.
     */
    public void materialRecordTagChange(TagInfo info, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // A null info is accepted and sends a null tag. The params argument is read without a
        // check, so it must be non-null.
        args.put("tag", info != null ? info.tag : null);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        TPUTUtil.commit("VideoRecording", "Button", "RecordTag_Change", args);
    }

    public void materialRecordTagExpose() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Sends only whatever the empty CommonMap contributes, with no fields added here.
        TPUTUtil.commit("VideoRecording", "Button", "RecordTag_Expose", args);
    }

    public void filterEntryClicked() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        TPUTUtil.commit("VideoRecording", "Button", "Filter_Entry", args);
    }

    //取消录制
    public void onConfirmCancel() {
        // Shares its button name with onRecordReturn, but goes through the inherited sendButton
        // and adds no channel field.
        sendButton("VideoRecording_Return");
    }

    public void onfilterClick(String filterName) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("FilterName", filterName);
        TPUTUtil.commit("VideoRecording", "Button", "Filter_Click", args);
    }

    public void filterContentExposure(String filterName) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("FilterName", filterName);
        // The exposure carries the full page-prefixed event name rather than the short "Button"
        // event used by commit.
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_content_Exposure", args);
    }

    public void filterTabExposure(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // The umiPubSession key carries params.umiMissionId and missionID carries
        // params.missionId. This same four-field block is repeated in many methods below, so a new
        // biz field must be added to each copy.
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_Exposure", args);
    }

    public void specificBeautySelected(String type, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("type", type);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        // Beauty and FaceBeauty in the next method are separate event names, so the two panels
        // stay apart in the data.
        TPUTUtil.commit("VideoRecording", "Button", "Beauty", args);
    }

    public void beautyTabExposure(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Beauty_Exposure", args);
    }

    public void specificFaceSelected(String type, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("type", type);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "FaceBeauty", args);
    }

    public void faceTabExposure(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_FaceBeauty_Exposure", args);
    }

    public void onMusicEditPanel(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        // A click-style commit, unlike the tab exposures above that use utExposure.
        TPUTUtil.commit("VideoRecording", "Button", "Musicedit", args);
    }

    public void musicConfirmClick(String musicId, String musicClassify) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("MusicID", musicId);
        args.put("Musicclassify", musicClassify);
        // Both values are passed as given, so a null id or classify is sent as null.
        TPUTUtil.commit("VideoRecording", "Button", "UseMusic", args);
    }

    public void onRecordComplete(TPClipManager clipManager, Project project, TaopaiParams params) {
        // Starts from TPUTUtil.getCommonUtParams, fed with the project's audio track, instead of
        // an empty CommonMap. Later puts with an equal key replace what that base map holds.
        Map<String, String> args = TPUTUtil.getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
        args.put("spm-cnt", RECORD_SPM_CNT);
        // The number of recorded clips, turned into text by string concatenation, e.g. three clips
        // give "3".
        args.put("size", clipManager.getClipList().size() + "");
        // With a null project, the face, FilterName, variable and EmojiID fields are left out of
        // the hit.
        if (project != null) {
            if (ProjectCompat.getFaceInfo(project) != null) {
                args.put("face", ProjectCompat.getFaceInfo(project).name);
            }
            args.put("FilterName", ProjectCompat.getEditorFilterName(project));
            // String.valueOf of the speed level stored in the project.
            args.put("variable", String.valueOf(ProjectCompat.getVideoSpeedLevel(project)));
            StickerTrack sticker = ProjectCompat.getStickerTrack(project);
            // EmojiID is added only when the project has a sticker track, and its value is the tid
            // from that track's metadata.
            if (sticker != null) {
                args.put("EmojiID", ProjectCompat.getMetadata(sticker).tid);
            }
        }
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        // record_time is added only with a non-null clip manager and holds getDuration as text.
        if (clipManager != null) {
            args.put("record_time", String.valueOf(clipManager.getDuration()));
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Confirm", args);
    }

    //退出录制
    public void onRecordReturn(TaopaiParams params) {
        // Here params may be null; the hit is then sent without a channel field.
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        if (params != null) {
            args.put("channel", params.bizScene);
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Return", args);
    }

    public void onVideoAspectRatioChanged(int aspectRatio) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Maps the ratio code to a small index: 4 to "0", 1 to "1", 2 to "2", 8 to "3". Any other
        // code commits the event with no Frameswitch field.
        switch (aspectRatio) {
            case 4:
                args.put("Frameswitch", "0");
                break;
            case 1:
                args.put("Frameswitch", "1");
                break;
            case 2:
                args.put("Frameswitch", "2");
                break;
            case 8:
                args.put("Frameswitch", "3");
                break;
            default:
                break;
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Frame", args);
    }

    public void onSpeedChanged(int speedLevel, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Shifts the level by two, so level -2 is sent as "0", 0 as "2" and 1 as "3".
        args.put("variable", (speedLevel + 2) + "");
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Speed", args);
    }

    public void onShowSettings() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_More", args);
    }

    public void onToggleTimer(boolean on) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // The value is the inverse of the flag: true sends "0" and false sends "1".
        args.put("Countdownswitch", on ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Time", args);
    }

    public void onToggleFlashMode(boolean on) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Same inverted encoding as the timer: on gives "0" and off gives "1".
        args.put("state", on ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Light", args);
    }

    public void onSwitchCamera(int cameraId) {
        // 1 is the front-facing camera
        int to = 1 == cameraId ? 1 : 0;
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Camera id 1 gives to = 1 and is sent as "0". Any other id gives to = 0 and is sent as
        // "1".
        args.put("cameralens", to != 0 ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_CameraLens", args);
    }

    public void onRecordStart(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Start and stop share the event name VideoRecording_Recording, and only this state field
        // tells them apart: "0" here, "1" in onRecordStop.
        args.put("state", "0");
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", args);
    }

    public void onRecordStop(TPClipManager clipManager, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("state", "1");
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", args);
    }

    public void onRecordStopDurationLimitReached(TPClipManager clipManager) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        // Falls back to 0 when no clip manager is given. This hit has no state field and is told
        // apart from start and stop by segment_time.
        long duration = clipManager != null ? clipManager.getLastClipTime() : 0L;
        args.put("segment_time", String.valueOf(duration));
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", args);
    }

    //删除段落
    public void onDeleteLastClip() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_delete", args);
    }

    /**
     * Static, so it can run without an instance. The uid is sent as an empty string when no login
     * adapter is installed.
     */
    public static void onAccountLog() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        String accountid = TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "";
        args.put("uid", accountid);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Home", args);
    }

    public void onEmoji(TaopaiParams params) {
        // Goes through the inherited onButtonHit, which gets the params as they are.
        onButtonHit("VideoRecording_Emoji", params);
    }

    public void onEmojiExposure(String emojiId, String emojiClassify, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("EmojiID", emojiId);
        args.put("Emojiclassify", emojiClassify);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        // The event name repeats the VideoRecording prefix after the page name, so it must be
        // matched exactly on the analysis side.
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_VideoRecording_EmojiExposure", args);
    }

    public void onEmojiSelected(String emojiId, String emojiClassify, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("EmojiID", emojiId);
        args.put("Emojiclassify", emojiClassify);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_EmojiSelected", args);
    }

    public void onEmojiItemExposure(String emojiId, String itemId, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("EmojiID", emojiId);
        args.put("itemID", itemId);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Emoji_item_Exposure", args);
    }

    public void onEmojiItemSelected(String emojiId, String itemId, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("EmojiID", emojiId);
        args.put("itemID", itemId);
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("umiPubSession", params.umiMissionId);
        args.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Emoji_item_click", args);
    }

    public void onAREnter() {
        // Button-only hit through the inherited helper, with no template id; onARSelected and
        // onARExposure add the id.
        sendButton("VideoRecording_AR");
    }

    public void onARSelected(String templateId) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("TemplateID", templateId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARSelected", args);
    }

    public void onARExposure(String templateId) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("TemplateID", templateId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARExposure", args);
    }

    public void onAddMusic() {
        sendButton("VideoRecording_Music");
    }

    public void onImportVideo() {
        sendButton("VideoRecording_Import");
    }

    public void onMediaJoinError(Throwable t) {
        // Only writes a log entry; no analytics hit is sent.
        Log.e(TAG, "onMediaJoinError", t);
    }

    public void onCorruptedMediaFile(TPVideoBean video) {
        final String type = "ERROR_CORRUPTED_MEDIA_FILE";
        // The detail text comes from a lambda, so the file is stat'ed only when the inherited
        // sendMessage calls it. A missing file makes File.length return 0. A speed of 1.0 formats
        // as "1.000000".
        sendMessage(type, null, () -> {
            File f = new File(video.videoFile);
            final long fileSize = f.length();
            return String.format("path=%s flen=%d dur=%d speed=%f", video.videoFile, fileSize, video.videoTimes, video.timeScale);
        });
    }

    public void onAudioRecordConfigureFailed(MediaFormat format, Throwable t) {
    }

    public void onAudioCaptureNotReady() {
        // Forwards to the media module tracker, so this event is reported under that tracker's
        // page, not the record page.
        MediaModuleTracker.TRACKER.onRecordAudioCaptureNotReady();
    }
}
