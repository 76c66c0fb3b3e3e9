/*
 * Sends analytics events for a video recording page and its preview page. Each static method
 * builds a fresh TPUTUtil.CommonMap from TaopaiParams fields, adds its own event values, then
 * hands the map either to TPUTUtil.commit as a Button tap or to TPUTUtil.utExposure as an
 * exposure. The static string mState is shared by all of them. setState writes it, many recording
 * events copy it into their map, switchState does nothing until it is set, and the
 * getPageProperties override adds it to the page properties. Call setState before events that
 * should carry the state. The TRACKER instance is built with the recording page name and SPM_CNT.
 */
package com.taobao.taopai.social;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * 录制页面埋点信息
 *
 */

public class SocialRecordTracker extends RecordPageTracker {
    /**
     * Passed to the superclass constructor. Also the first argument of every recording-page commit
     * and exposure below.
     */
    public static final String RECORDER_PAGE_NAME = "Page_VideoRecording";
    /**
     * spm code handed to RecordPageTracker together with RECORDER_PAGE_NAME when an instance is
     * constructed.
     */
    public static final String SPM_CNT = "a211fk.12543806";

    /**
     * Page name used by the edit-entrance and next-button events further down, in place of
     * RECORDER_PAGE_NAME.
     */
    public static final String PREVIEW_PAGE_NAME = "Page_VideoPreview";
    public static final String PREVIEW_SPM_CNT = "a211fk.12474877";

    /**
     * Shared instance built through the no-argument constructor. The static event methods below
     * reach no instance state and work without it.
     */
    public static final SocialRecordTracker TRACKER = new SocialRecordTracker();

    /**
     * Control type passed as the second argument to every commit call in this class; exposures
     * take no control type.
     */
    public static final String CT_BUTTON = "Button";

    /**
     * Property keys reused by most events. Other keys such as missionID or template_id are written
     * as literals at each call.
     */
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_BIZ_SCENE = "biz_scene";
    public static final String KEY_BIZ_CODE = "biz_code";
    /**
     * Same text as the literal key used in getPageProperties, so the page property and the
     * per-event property share one name.
     */
    public static final String KEY_STATE = "state";

    /**
     * Shared static state read by most events below; null until setState is called, and reported
     * as-is in those maps.
     */
    public static String mState;

    /**
     * Registers this tracker under the recording page. The preview page name is never passed to
     * the superclass.
     */
    public SocialRecordTracker() {
        super(RECORDER_PAGE_NAME, SPM_CNT);
    }

    /**
     * Formats the int as a decimal string, e.g. 1 becomes "1". Each call replaces the previous
     * state, and switchState parses the value back to an int.
     */
    public static void setState(int state) {
        mState = state + "";
    }

    /**
     * Adds the shared state to the properties map supplied by the caller when RecordPageTracker
     * asks for page properties. The map is mutated in place.
     */
    @Override
    protected void getPageProperties(Map<String, String> properties) {
        // The page property is set only once a state has been recorded; empty or null state adds
        // nothing.
        if (!(mState == null || mState.equals(""))) {
            properties.put("state", mState);
        }
    }

    /**
     * 点击跟拍按钮
     */
    public static void clickFollowButton(TaopaiParams params) {
        // A tap on the follow button sends only biz type and scene: no missionID and no state.
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "ButtonSampleMode", props);
    }

    /**
     * Exposure counterpart of clickFollowButton. It goes through utExposure with a full event name
     * instead of a control name, and it adds missionID.
     */
    public static void exposureFollowButton(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-ButtonSampleMode", props);
    }

    /**
     * Sends the import tap with the base keys plus the current state read at call time.
     */
    public static void exportLocalVideo(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        // Unlike the page property, mState is put here even when null.
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Import", props);
    }

    /**
     * Same shape as exportLocalVideo; only the control name differs.
     */
    public static void exportItem(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_Item", props);
    }

    /**
     * Sends the base keys with missionID only.
     */
    public static void deleteLastClip(TaopaiParams params) {
        //       当前录制状态,不传
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Delete", props);
    }

    /**
     * Same shape as deleteLastClip, under the RecordPreview control.
     */
    public static void recordPreview(TaopaiParams params) {
        //       当前录制状态,不传
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "RecordPreview", props);
    }

    /**
     * Reports the item id and item id list taken from params in place of missionID. Neither value
     * is checked here, so nulls are passed through as they are.
     */
    public static void onItemIdsError(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("item_id", params.itemId);
        props.put("item_ids", params.itemIds);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "ItemIdsError", props);
    }

    /**
     * Confirm tap; like deleteLastClip it carries missionID but no state.
     */
    public static void recordDone(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Confirm", props);
    }

    public static void switchRatio(int frameFlag, TaopaiParams params) {
        // Starts at 0, but it is only written into the map inside a matched case. An unknown flag
        // therefore adds no Frameswitch key instead of reporting "0".
        int Frameswitch = 0;
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        // frameFlag values map to report codes: 1 to 1, 2 to 2, 4 to 0, 8 to 3. Any other flag
        // sends the event with no Frameswitch key.
        switch (frameFlag) {
            case 1:
                Frameswitch = 1;
                props.put("Frameswitch", Frameswitch + "");
                break;
            case 2:
                Frameswitch = 2;
                props.put("Frameswitch", Frameswitch + "");
                break;
            case 4:
                Frameswitch = 0;
                props.put("Frameswitch", Frameswitch + "");
                break;
            case 8:
                Frameswitch = 3;
                props.put("Frameswitch", Frameswitch + "");
                break;
            default:
                break;
        }


        // Runs for every frameFlag, so a flag such as 3 still sends VideoRecording_Frame, with the
        // base keys and state only.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Frame", props);
    }


    /**
     * Subtraction binds before string concatenation, so 1 - 0 + "" gives "1", not "10". Values
     * other than 0 and 1 are not clamped: 3 reports "-2".
     */
    public static void recordCountdown(TaopaiParams params, int countdownswitch) {

        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        // The reported value is inverted: countdownswitch 0 reports 1 and 1 reports 0.
        props.put("Countdownswitch", 1 - countdownswitch + "");
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Time", props);
    }

    /**
     * isLightOn is reported verbatim as a decimal string, with no inversion, unlike the countdown
     * and camera lens events.
     */
    public static void changeLight(TaopaiParams params, int isLightOn) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("light_switch", isLightOn + "");
        // The state key carries mState, as in the other events.
        props.put(KEY_STATE, mState);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Light", props);

    }

    /**
     * Reports the mode the page is currently in. It reads mState at call time, so call it after
     * setState has recorded the new mode.
     */
    public static void switchState(TaopaiParams params) {
        // No event is sent until a state has been set.
        if (mState == null || mState.equals("")) {
            return;
        }
        // Unlike the other recording events, the raw state is not sent; only the derived mode
        // value is.
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        // parseInt is safe only because mState is always written by setState from an int; state 1
        // reports photo, anything else video.
        props.put("mode", Integer.parseInt(mState) == 1 ? "photo" : "video");
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Switch", props);
    }


    /**
     * Photo capture tap with base keys and state.
     */
    public static void takePic(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Recording_takePic", props);
    }

    /**
     * Worked values: cameraLens 1 gives cameralens 1 and reports "0". cameraLens 0 or 2 gives
     * cameralens 0 and reports "1".
     */
    public static void changeCameraFront(TaopaiParams params, int cameraLens) {
        // Any lens value other than 1 is treated as 0, then inverted below: lens 1 reports 0, all
        // others report 1.
        int cameralens = ((1 == cameraLens) ? 1 : 0);
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put("cameralens", (1 - cameralens) + "");
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_CameraLens", props);
    }

    /**
     * The events from here to onFilterSlide share one shape: base keys, missionID and state. Only
     * the control name changes.
     */
    public static void onSpeedEntrance(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Speed", props);
    }


    /**
     * The filterEntry control name is also used by onEditFilterEntrance. The page name argument is
     * what separates the two events.
     */
    public static void onFilterClick(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "filterEntry", props);
    }

    /**
     * Sends the base keys and state under the Tool_MagicTool control.
     */
    public static void onPasterClick(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_MagicTool", props);
    }

    /**
     * Music entry tap on the recording page with state included.
     */
    public static void onMusicClick(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Music", props);
    }

    /**
     * Sends the same keys as onFilterClick, but under a separate control for slide gestures.
     */
    public static void onFilterSlide(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_FilterSlide", props);
    }

    /**
     * Exposure with no template id. exposureTemplateRecorder below adds one.
     */
    public static void exposureTemplateSelected(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleSelect", props);
    }

    /**
     * templateId is stored under template_id, the same key that immediateFollowRecorder and
     * onTemplateSegmentClick use.
     */
    public static void exposureTemplateRecorder(TaopaiParams params, String templateId) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put("template_id", templateId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleMode", props);
    }

    /**
     * A tap that carries the template id passed in as id; no state is attached.
     */
    public static void immediateFollowRecorder(TaopaiParams params, String id) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        props.put("template_id", id);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "SampleFollow", props);
    }

    /**
     * Closing the sample video sends only base keys and missionID.
     */
    public static void closeTemplateVideo(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "CloseSampleVideo", props);
    }

    public static void onTemplateSegmentClick(TaopaiParams params, boolean isSelected, String id, int whichSelect) {
        // missionID and state are not sent with this event.
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("template_id", id);
        // whichSelect is reported as a decimal string without any range check.
        props.put("segment_switch", whichSelect + "");
        String spm;
        // The selection flag picks the control name rather than a property value.
        if (isSelected) {
            spm = "SampleSegment_full";
        } else {
            spm = "SampleSegment_null";
        }
        // The control name comes from isSelected, so selected and unselected taps land under two
        // different control names with identical property keys.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, spm, props);
    }

    /**
     * From here on events are logged against the preview page, not the recording page.
     */
    public static void onEditClipEntrance(TaopaiParams params) {
        // None of the preview-page events, from here through onEditCoverEntrance, add mState.
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cut", props);
    }

    /**
     * Sends the base keys with missionID under the music control on the preview page.
     */
    public static void onEditMusicEntrance(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "music", props);
    }

    /**
     * Sends the base keys with missionID under the duang control on the preview page.
     */
    public static void onEditEffectEntrance(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "duang", props);
    }

    /**
     * Same control name as onFilterClick, but logged against PREVIEW_PAGE_NAME.
     */
    public static void onEditFilterEntrance(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "filterEntry", props);
    }

    /**
     * With an empty data map, only the three base keys are sent. Any extra properties the caller
     * needs must be in data before this call.
     */
    public static void onPreviewNextBtn(TaopaiParams params, Map<String, String> data) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        // Entries in data are added last, so they overwrite the biz_type, biz_scene or missionID
        // keys if they share a name.
        props.putAll(data);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "next", props);
    }

    /**
     * Cover entry tap on the preview page with the base keys.
     */
    public static void onEditCoverEntrance(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cover", props);
    }

    /**
     * Placed after the preview events but logged against RECORDER_PAGE_NAME as an exposure, and it
     * includes state.
     */
    public static void exposurePoseButton(TaopaiParams params) {
        Map<String, String> props = new TPUTUtil.CommonMap<>();
        props.put(KEY_BIZ_TYPE, params.bizType);
        props.put(KEY_BIZ_SCENE, params.bizScene);
        props.put(KEY_BIZ_CODE, params.bizCode);
        props.put("missionID", params.missionId);
        props.put(KEY_STATE, mState);
        // This event alone adds biz_code and the ugc_scene value from the params.
        props.put("ugc_scene", params.onionFittingScene);
        // Uses utExposure, so no control type is given, only the full event name.
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-Pose", props);
    }
}
