/*
 * Builds and sends UT analytics events for the video recording, import, editing, preview, sharing,
 * music and template screens. Most methods fill a CommonMap, whose constructor seeds the
 * "biz_scene" key from the static biz_scene field, and hand it to the four-argument commit. That
 * commit adds the "Page_" prefix to the page name when it is missing, joins the control type and
 * control name, and sends a control hit through the default tracker. utExposure and customStat
 * send custom hits instead. The Activity helpers bind a page name and page properties to an
 * activity through the same tracker. Because biz_scene is read whenever a CommonMap is built, it
 * must be assigned before the maps it should appear in are created.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TPUTUtil {
    /**
     * EDIT_SPM_CNT is sent as "spm-cnt" by onVideoEditToNext and by VideoPreview.onResume.
     */
    public static final String EDIT_SPM_CNT = "a2141.9076461";
    public static final String IMPORT_VIDEO_SPM_CNT = "a211fk.12544057";
    public static final String VIDEO_CLASS_MUSIC_SPM_CNT = "a211fk.12543974";
    public static final String VIDEO_MUSIC_SPM_CNT = "a211fk.10471557";
    public static final String VIDEO_MUSIC_SEARCH_SPM_CNT = "a211fk.musicsearch";
    public static final String PUBLISH_SPM_CNT = "a211fk.10471558";

    static final int ERROR_VIDEO_SHARE_BASE = 0x10000;

    /**
     * Immutable empty map used as args when an event has no properties. commit copies args into a
     * new CommonMap with putAll, so this map itself is never written to.
     */
    private static final Map<String, String> EMPTY = Collections.emptyMap();

    /**
     * Property keys shared by onVideoTemplateUpdateNextPageTemplateId and
     * VideoSelect.onTemplateClick. TemplateDetail writes the same key strings as literals.
     */
    private static String TEMPLATE_ID = "templet_id";
    private static String USER_ID = "userId";

    /**
     * Mutable default for the "biz_scene" key of every CommonMap. A map copies the value current
     * at its construction, so maps built earlier keep the old value. Until this field is assigned,
     * they carry "".
     */
    public static String biz_scene = "";

    /**
     * Turns each entry into a "key=value" string and drops entries whose key or value is null.
     * Example: {"a":"1","b":null} gives ["a=1"]. A null map gives null, and an empty map gives an
     * empty array. Output order follows the map's iteration order. One builder is reused, reset
     * with setLength(0) before each entry.
     */
    public static String[] map2UtParamString(Map<String, String> argMap) {
        if (argMap == null) {
            return null;
        }
        List<String> argList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : argMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                stringBuilder.setLength(0);
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                argList.add(stringBuilder.toString());
            }
        }
        return argList.toArray(new String[argList.size()]);
    }

    /**
     * mTaopaiParams must not be null, because its fields are read directly. The map starts with
     * the query parameters of params.uri on top of the biz_scene default. The puts that follow
     * overwrite any query parameter with the same key, so bizScene, umiMissionId and missionId
     * take precedence over the URI.
     */
    public static CommonMap<String, String> getCommonUtParams(TaopaiParams mTaopaiParams, AudioTrack audioTrack) {
        CommonMap<String, String> commonParams = createPageArguments(mTaopaiParams);
        commonParams.put("biz_scene", mTaopaiParams.bizScene);
        commonParams.put("umiPubSession", mTaopaiParams.umiMissionId);
        commonParams.put("missionID", mTaopaiParams.missionId);
        // Music id and name are added only when the track yields a non-empty tid. Otherwise both
        // keys are left out.
        String musicTid = ProjectCompat.getTrackTid(audioTrack);
        if (!TextUtils.isEmpty(musicTid)) {
            commonParams.put("music_id", musicTid);
            commonParams.put("music_name", ProjectCompat.getMetadata(audioTrack).name);
        }
        // Topic fields are added only for a non-empty topicId. topicType is concatenated to text,
        // so a type of 2 becomes "2".
        if (!TextUtils.isEmpty(mTaopaiParams.topicId)) {
            commonParams.put("topic_id", mTaopaiParams.topicId);
            commonParams.put("topic_name", mTaopaiParams.topicTitle);
            commonParams.put("topic_type", mTaopaiParams.topicType + "");
        }
        // The checks run in order and the first true one wins. If both isMusicMock and isTopicMock
        // are true, the value is "1". If none is true, it stays "0".
        String recordType = "0";
        if (mTaopaiParams.isMusicMock()) {
            recordType = "1";
        } else if (mTaopaiParams.isTopicMock()) {
            recordType = "2";
        } else if (mTaopaiParams.isQnaTopic()) {
            recordType = "3";
        }
        commonParams.put("record_type", recordType);
        return commonParams;
    }

    /**
     * Shorthand that uses the "Button" control type and the shared empty args.
     */
    static void commit(String pageName, String control) {
        commit(pageName, control, EMPTY);
    }

    /**
     * Returns "" when no login adapter is installed, so the userId property is present but empty.
     */
    static String getUserId() {
        return TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "";
    }

    public static void commit(String pageName, String control, Map<String, String> args) {
        commit(pageName, "Button", control, args);
    }

    /**
     * Passes an empty control type, which makes the hit's control name exactly `control`, with no
     * type prefix.
     */
    public static void commitForceName(String pageName, String control, Map<String, String> args) {
        commit(pageName, "", control, args);
    }

    /**
     * If any of the three names is null, nothing is sent and nothing is logged. args must not be
     * null, because HashMap.putAll throws on a null map. args are copied after the constructor
     * seeds biz_scene, so a caller's own "biz_scene" entry overrides the default.
     */
    public static void commit(String pageName, String controlName, String control, Map<String, String> args) {
        if (pageName != null && controlName != null && control != null) {
            CommonMap<String, String> params = new CommonMap<>();
            params.putAll(args);
            // "VideoWatch" becomes "Page_VideoWatch", while "Page_VideoWatch" stays unchanged.
            // Because of this, callers that pass either form report to the same page.
            String fullPageName = pageName.startsWith("Page_") ? pageName : "Page_" + pageName;
            // With an empty controlName, the hit is named `control` alone. Otherwise it is named
            // the CT value for controlName, then "-", then control. controlName must therefore be
            // a name that CT.valueOf accepts.
            UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                    fullPageName, TextUtils.isEmpty(controlName) ? control : CT.valueOf(controlName) + "-" + control
            );
            controlHitBuilder.setProperties(params);
            UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
            // The log line shows the page name as passed, without the added prefix.
            TPLogUtils.info("commit UT : " + pageName + " : " + controlName + " : " + control);
        }
    }

    /**
     * Sends a custom hit named by `control` on `pageName` as given. No "Page_" prefix is added
     * here, so callers pass full page names. The event id property is set after args, so it
     * replaces any args entry with the same key. args are not copied, so biz_scene is present only
     * if the caller built a CommonMap.
     */
    public static void utExposure(String pageName, String control, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(control);
        customHitBuilder.setEventPage(pageName);
        customHitBuilder.setProperties(args);
        customHitBuilder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * Works like utExposure, but sets no event id and accepts null args by sending the hit without
     * properties.
     */
    public static void customStat(String pageName, String control, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(control);
        customHitBuilder.setEventPage(pageName);
        if (args != null) {
            customHitBuilder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * Some arguments are sent under different keys: sceneName as "srcScene" and tpResourceId as
     * "itemId".
     */
    public static void uploadSucceedExposure(String videoId, String fileId, String sceneName, String templateId, String tpResourceId, String bizScene) {
        Map<String, String> args = new CommonMap<>();
        args.put("videoId", videoId);
        args.put("fileId", fileId);
        args.put("srcScene", sceneName);
        args.put("templateId", templateId);
        args.put("itemId", tpResourceId);
        args.put("bizScene", bizScene);
        TPUTUtil.utExposure("Page_Taopai", "Page_Taopai_upload-succeed", args);
    }

    /**
     * The same ShopAlbum control is sent as an exposure on Page_Index. Its click counterpart below
     * goes through commit, so the click is a control hit with the "Button" prefix.
     */
    public static void qnShopEntryExposure() {
        utExposure("Page_Index", "ShopAlbum", new CommonMap<String, String>());
    }

    public static void qnShopEntryClick() {
        commit("Page_Index", "ShopAlbum", new CommonMap<String, String>());
    }

    /**
     * Binds a page name to the page object (an Activity here) in the default tracker.
     */
    static void updatePageName(Object pageObject, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObject, pageName);
    }

    /**
     * Attaches properties to the page object's page, so the tracker associates them with that
     * page.
     */
    static void updatePageProperties(Object pageObject, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, properties);
    }

    /**
     * Asks the default tracker to skip the given object as a page.
     */
    static void skipPage(Object object) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(object);
    }

    static void pageDisAppear(Object pageObject) {
    }

    /**
     * These three recording events carry only the default biz_scene property.
     */
    public static void onVideoRecordingCountdown() {
        commit("VideoRecording", "VideoRecording_Countdown");
    }

    public static void onVideoRecordingPreview() {
        commit("VideoRecording", "VideoRecording_Preview");
    }

    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("VideoRecording", "VideoRecording_Delete");
    }

    /**
     * An empty or null id sends nothing. Otherwise "templet_id" is set as a property of the next
     * page. Any Throwable from the tracker is caught, so a tracker failure does not reach the
     * caller.
     */
    public static void onVideoTemplateUpdateNextPageTemplateId(String templetId) {
        if (TextUtils.isEmpty(templetId)) {
            return;
        }
        Map<String, String> vals = new CommonMap<>();
        vals.put(TEMPLATE_ID, templetId);
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(vals);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Extends the common parameters with edit details. "cut" and "cutDelete" both come from
     * getCutDelete and always hold the same "1" or "0". record_time is the duration in
     * milliseconds as decimal text, and "duang" is the effect list built by formatEffectTrack.
     */
    public static void onVideoEditToNext(Project project, TaopaiParams taopaiParams) {
        CommonMap<String, String> commonParams = getCommonUtParams(taopaiParams, ProjectCompat.getAudioTrack(project));
        commonParams.put("spm-cnt", EDIT_SPM_CNT);
        commonParams.put("record_time", ProjectCompat.getDurationMillis(project) + "");
        commonParams.put("filter", ProjectCompat.getEditorFilterName(project));
        commonParams.put("cut", ProjectCompat.getCutDelete(project) ? "1" : "0");
        commonParams.put("cutDelete", ProjectCompat.getCutDelete(project) ? "1" : "0");
        commonParams.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
        commit("VideoWatch", "Button", "VideoWatch_Next", commonParams);
    }

    public static void onMusicAdd() {
        commit("VideoWatch", "Button", "VideoWatch_MusicAdd", new CommonMap<String, String>());
    }

    /**
     * A null music sends nothing. type is concatenated to text, so 3 becomes "3".
     */
    public static void editMusicSelected(MusicInfo music) {
        if (music != null) {
            Map<String, String> args = new CommonMap<>();
            args.put("music_id", music.musicId);
            args.put("music_type", music.type + "");
            commit("VideoWatch", "Button", "VideoWatch_MusicSelected", args);
        }
    }

    /**
     * Sends the same event as onDeleteMusic(String), but takes the MusicID from the track's tid.
     */
    public static void onDeleteMusic(AudioTrack audioTrack) {
        CommonMap<String, String> params = new CommonMap<>();
        params.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", params);
    }

    /** A goods item was picked in the share page's goods list, to bind it to the video. */
    public static void onGoodItemClicked(String itemId) {
        CommonMap<String, String> params = new CommonMap<>();
        params.put("item_id", itemId);
        commit("VideoShare", "Button", "VideoShare_GoodsItem", params);
    }

    /**
     * Same event as the AudioTrack overload, with the id passed directly.
     */
    public static void onDeleteMusic(String mid) {
        CommonMap<String, String> params = new CommonMap<>();
        params.put("MusicID", mid);
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", params);
    }

    public static void onEditVoiceMusic() {
        commit("VideoWatch", "Button", "VideoWatch_Voicemusic", new CommonMap<String, String>());
    }

    public static void editMusicReplaced() {
        commit("VideoWatch", "Button", "VideoWatch_Replacemusic", new CommonMap<String, String>());
    }

    public static void onCutdelete() {
        commit("VideoWatch", "Button", "VideoWatch_Cutdelete", new CommonMap<String, String>());
    }

    /**
     * The value is inverted from the argument: enabled raw audio sends "0", and disabled sends
     * "1".
     */
    public static void rawAudioClick(boolean isRawAudioEnabled) {
        CommonMap<String, String> params = new CommonMap<>();
        params.put("videoswitch", isRawAudioEnabled ? "0" : "1");
        commit("VideoWatch", "Button", "VideoWatch_Voice", params);
    }

    public static void fontEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Subtitle", new CommonMap<String, String>());
    }

    public static void MusicEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Music", new CommonMap<String, String>());
    }

    public static void effectEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Duang", new CommonMap<String, String>());
    }

    public static void filterEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Filter", new CommonMap<String, String>());
    }

    public static void cutEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Cut", new CommonMap<String, String>());
    }

    /**
     * Copies every query parameter of the URI into args. For a name that repeats,
     * getQueryParameter returns only its first value. Android's Uri throws on
     * getQueryParameterNames for a non-hierarchical URI, and the caller catches that.
     */
    private static void insertQuery(Map<String, String> args, String uri1) throws Exception {
        Uri uri = Uri.parse(uri1);
        Set<String> parameterNames = uri.getQueryParameterNames();
        for (String p : parameterNames) {
            args.put(p, uri.getQueryParameter(p));
        }
    }

    /**
     * A null params or uri yields only the biz_scene default. If parsing fails partway, the
     * exception is swallowed and whatever parameters were already copied are kept.
     */
    private static CommonMap<String, String> createPageArguments(TaopaiParams params) {
        CommonMap<String, String> args = new CommonMap<>();
        if (params != null && params.uri != null) {
            try {
                insertQuery(args, params.uri);
            } catch (Exception ignored) {
            }
        }
        return args;
    }

    /**
     * Reports a recording mode switch, with the mode text as given.
     */
    public static void onSwitchMode(String mode) {
        Map<String, String> params = new CommonMap<>();
        params.put("mode", mode);
        commit("VideoRecording", "Button", "Switch", params);
    }

    /**
     * The SDK level is sent as text, for example 19 becomes "19".
     */
    public static void onUnsupportedSystemVersion(int sdkVersion) {
        CommonMap<String, String> params = new CommonMap<>();
        params.put("system_version", sdkVersion + "");
        commit("VideoEntry", "Button", "Not_Support_System", params);
    }

    /**
     * A null group gives "". Otherwise each child node is cast to EffectTrack, and a
     * non-EffectTrack child throws ClassCastException. Each child appends a label and ";". Codes
     * outside 401 to 403 append just ";", so the number of segments always equals the number of
     * children. Example: effects 402 then 999 give "Heartbeat;;".
     */
    static String formatEffectTrack(TrackGroup effectTrack) {
        if (effectTrack == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Node i : effectTrack.getChildNodes()) {
                EffectTrack e = (EffectTrack) i;
                String s1;
                switch (e.getEffect()) {
                    case 401:
                        s1 = "404;";
                        break;
                    case 402:
                        s1 = "Heartbeat;";
                        break;
                    case 403:
                        s1 = "Doodle;";
                        break;
                    default:
                        s1 = ";";
                }
                sb.append(s1);
            }
            return sb.toString();
        }
    }

    /**
     * Events of the video import and import-cut screens.
     */
    public static class VideoImport {

        /**
         * if_cut is 1 when the selected span differs from the video's duration. aftertime is the
         * span in seconds as a double. Example: start 2000, end 7000, duration 10000 gives if_cut
         * "1" and aftertime "5.0".
         */
        public static void onConfirmImport(VideoInfo video, long endTime, long startTime) {
            CommonMap<String, String> args = new CommonMap<>();
            boolean isChange = (endTime - startTime) == video.getDuration() ? false : true;
            args.put("if_cut", (isChange ? 1 : 0) + "");
            args.put("aftertime", ((endTime - startTime) * 1.0 / 1000) + "");
            commit("VideoImportCut", "Button", "VideoImportCut_Sure", args);
        }

        /**
         * bizScene goes under "channel" here, not "biz_scene". A null taopaiParams leaves only the
         * biz_scene default.
         */
        public static void onImportNext(TaopaiParams taopaiParams) {
            Map<String, String> args = new CommonMap<>();
            if (taopaiParams != null) {
                args.put("channel", taopaiParams.bizScene);
                args.put("umiPubSession", taopaiParams.umiMissionId);
                args.put("missionID", taopaiParams.missionId);
            }
            commit("Import_Video", "Button", "Import_next", args);
        }

        /**
         * Same fields and null handling as onImportNext, under the Import_delete control.
         */
        public static void onImportDelete(TaopaiParams taopaiParams) {
            Map<String, String> args = new CommonMap<>();
            if (taopaiParams != null) {
                args.put("channel", taopaiParams.bizScene);
                args.put("umiPubSession", taopaiParams.umiMissionId);
                args.put("missionID", taopaiParams.missionId);
            }
            commit("Import_Video", "Button", "Import_delete", args);
        }
    }

    /**
     * Events of the preview page. Every method except filterContentExposure dereferences its
     * TaopaiParams, so that argument must not be null.
     */
    public static class VideoPreview {

        private static final String PAGE = "Page_VideoPreview";

        /**
         * Names the activity's page and attaches bizType, the edit spm value, bizScene as
         * "channel" and the mission ids as its page properties.
         */
        public static void onResume(Activity activity, TaopaiParams taopaiParams) {
            TPUTUtil.updatePageName(activity, PAGE);
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("spm-cnt", EDIT_SPM_CNT);
            params.put("channel", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            TPUTUtil.updatePageProperties(activity, params);
        }

        public static void onPause(Activity activity) {

        }

        /**
         * Each tab event sends bizType, bizScene and the two mission ids under the keys shown.
         * commit turns "VideoPreview" into "Page_VideoPreview", while the control names keep their
         * VideoWatch_ prefix.
         */
        public static void filterTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Filter", params);
        }

        public static void fontTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_zimu", params);
        }

        public static void effectTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Duang", params);
        }

        public static void musicTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Music", params);
        }

        public static void cutTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Cut", params);
        }

        /**
         * Same as the other tabs, plus the tab id under "groupName".
         */
        public static void customTab(TaopaiParams taopaiParams, String id) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            params.put("groupName", id);
            commit("VideoPreview", "Button", "VideoWatch_Custom", params);
        }

        public static void coverTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", taopaiParams.bizType);
            params.put("bizScene", taopaiParams.bizScene);
            params.put("umiPubSession", taopaiParams.umiMissionId);
            params.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_cover", params);
        }

        public static void musicChange(TaopaiParams mTaopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", mTaopaiParams.bizType);
            params.put("bizScene", mTaopaiParams.bizScene);
            params.put("umiPubSession", mTaopaiParams.umiMissionId);
            params.put("missionID", mTaopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Replacemusic", params);
        }

        /**
         * Adds the given tid as "MusicID" to the usual four fields.
         */
        public static void musicDelete(TaopaiParams mTaopaiParams, String musicTid) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", mTaopaiParams.bizType);
            params.put("bizScene", mTaopaiParams.bizScene);
            params.put("umiPubSession", mTaopaiParams.umiMissionId);
            params.put("missionID", mTaopaiParams.missionId);
            params.put("MusicID", musicTid);
            commit("VideoPreview", "Button", "VideoWatch_Musicdelete", params);
        }

        public static void musicAdd(TaopaiParams mTaopaiParams) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("biztype", mTaopaiParams.bizType);
            params.put("bizScene", mTaopaiParams.bizScene);
            params.put("umiPubSession", mTaopaiParams.umiMissionId);
            params.put("missionID", mTaopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_MusicAdd", params);
        }

        /**
         * Adds the chosen filter name as "FilterName" to the usual four fields.
         */
        public static void filterSelected(TaopaiParams mTaopaiParams, String name) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("FilterName", name);
            params.put("biztype", mTaopaiParams.bizType);
            params.put("bizScene", mTaopaiParams.bizScene);
            params.put("umiPubSession", mTaopaiParams.umiMissionId);
            params.put("missionID", mTaopaiParams.missionId);
            commit("VideoPreview", "Button", "Filter_Click", params);
        }

        /**
         * Uses the full PAGE constant because utExposure does not add the "Page_" prefix.
         */
        public static void filterContentExposure(String filterName) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("FilterName", filterName);
            TPUTUtil.utExposure(PAGE, "Page_VideoPreview_Filter_content_Exposure", params);
        }

        /**
         * MusicID and FilterName are added only when the project and the matching track or filter
         * exist. mTaopaiParams is dereferenced even when project is null, so it must not be null.
         */
        public static void next(TaopaiParams mTaopaiParams, Project project) {
            Map<String, String> params = new CommonMap<>();
            if (project != null) {
                AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
                if (audioTrack != null) {
                    params.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
                }
                FilterRes1 filterRes1 = ProjectCompat.getFilter(project);
                if (filterRes1 != null) {
                    params.put("FilterName", filterRes1.name);
                }
            }
            params.put("biztype", mTaopaiParams.bizType);
            params.put("bizScene", mTaopaiParams.bizScene);
            params.put("umiPubSession", mTaopaiParams.umiMissionId);
            params.put("missionID", mTaopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Next", params);
        }
    }

    /**
     * PAGE already starts with "Page_", so commit keeps it as is. Events sent here and those sent
     * with "VideoWatch" land on the same page.
     */
    public static class VideoEdit {
        public static final String PAGE = "Page_VideoWatch";
        public static final String EFFECT_INSERT_VALIDATION = "EffectInsert/Validation";
        public static final String EFFECT_END_EARLY_OUT = "EffectEnd/EarlyOut";
        public static final String EFFECT_END_NO_OVERLAY = "EffectEnd/NoOverlay";
        public static final String EFFECT_END_NOT_READY = "EffectEnd/NotReady";

        public static void onConfirmCut() {
            commit(PAGE, "Button", "VideoWatch_CutSure", new CommonMap<String, String>());
        }

        public static void onConfirmDeleteClip() {
            commit(PAGE, "Button", "VideoWatch_Cutdelete", new CommonMap<String, String>());
        }

        public static void onApplyVideoEffect(EffectRes effect) {
            String name;
            Map<String, String> params = new CommonMap<>();
            switch (effect.effect) {
                case 401:
                    name = "404";
                    break;
                case 402:
                    name = "Heartbeat";
                    break;
                case 403:
                    name = "Doodle";
                    break;
                default:
                    name = "";
            }
            params.put("magic", name);
        }

        /**
         * Uses the same control as onActivateVideoEffect. The two events differ only by the
         * "revoke" property.
         */
        public static void onRemoveLastVideoEffect() {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("revoke", "撤销");
            commit(PAGE, "Button", "VideoWatch_Duangmagic", params);
        }

        /**
         * "VideoWatch" is prefixed by commit to the same Page_VideoWatch that PAGE names.
         */
        public static void onActivateVideoEffect() {
            commit("VideoWatch", "Button", "VideoWatch_Duangmagic", new CommonMap<String, String>());
        }

        /**
         * Reports a filter pick on the edit page with its name as "FilterName".
         */
        public static void specificFilterSelected(String name) {
            CommonMap<String, String> args = new CommonMap<>();
            args.put("FilterName", name);
            commit(PAGE, "Button", "Filter_Click", args);
        }

        /**
         * 滤镜事件列表内容的曝光
         *
         * @param filterName
         */
        public static void filterContentExposure(String filterName) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("FilterName", filterName);
            TPUTUtil.utExposure(PAGE, "Page_VideoWatch_Filter_content_Exposure", params);
        }

        /**
         * 滤镜事件列表的曝光
         *
         */
        public static void filterTabExposure() {
            TPUTUtil.utExposure(PAGE, "Page_VideoWatch_Filter_Exposure", new CommonMap<String, String>());
        }

        /**
         * Reports through TPAppMonitorUtil, not the UT tracker, with the fixed arguments shown.
         */
        public static void onProjectLoadFailure() {
            TPAppMonitorUtil.commitVideoImprotFail("","3","fail to record null video");
        }

        public static void bug(String msg) {

        }

    }

    public static class VideoExport {

        public static void onConfirmPublish() {
            // Sends no properties of its own, so commit's copy holds only the biz_scene default.
            commit("VideoShare", "Button", "Publish", EMPTY);
        }

        /**
         * Marks the created activity as skipped in the default tracker.
         */
        public static void onActivityCreate(Activity activity) {
            TPUTUtil.skipPage(activity);
        }
    }

    public static class VideoTag {

        /**
         * The label count is sent as decimal text, for example 3 becomes "3".
         */
        public static void onConfirm(int num) {
            CommonMap<String, String> args = new CommonMap<>();
            args.put("labelnum", num + "");
            commit("VideoShare", "Button", "VideoShare_LabelSure", args);
        }
    }

    //视频输出封面更改界面
    public static class VideoCover {
        /**
         * Sends the cover upload click with only the default property.
         */
        public static void onUploadCover() {
            commit("VideoShare", "Button", "upload", new CommonMap<String, String>());
        }

        //输出界面使用本地封面
        public static void onConfirmLocalCover() {
            CommonMap<String, String> args = new CommonMap<>();
            args.put("cover", "2");
            commit("VideoShare", "Button", "VideoShare_Cover", args);
        }

        /**
         * A zero or negative startMillis gives "0", and a positive one gives "1". For example,
         * 1500 gives "1". The local-cover value is sent by onConfirmLocalCover under another
         * control.
         */
        public static void onConfirmCover(long startMillis) {
            String coverType;
            //替换  1
            //本地  2
            //默认  0
            if (startMillis <= 0) {
                coverType = "0";
            } else {
                coverType = "1";
            }
            CommonMap<String, String> args = new CommonMap<>();
            args.put("cover", coverType);
            commit("VideoShare", "Button", "VideoShare_CoverReplacementSure", args);
        }
    }

    public static class VideoShare {
        public static final String PAGE = "Page_VideoShare";

        public static void onChooseCover() {
            commit(PAGE, "Button", "VideoShare_CoverChoice", new CommonMap<String, String>());
        }

        /** The "save to album" switch of the share page was toggled. */
        public static void onSaveCheckedChanged() {
            commit(PAGE, "Button", "VideoShare_Save", new CommonMap<String, String>());
        }

        public static void materialSave() {
            commit(PAGE, "Button", "VideoShare_MaterialSave", new CommonMap<String, String>());
        }

        public static void onLinkGoods() {
            commit(PAGE, "Button", "VideoShare_LinkGoods", new CommonMap<String, String>());
        }

        public static void onAddTags() {
            commit(PAGE, "Button", "VideoShare_AddTags", new CommonMap<String, String>());
        }

        public static void onSetLocation() {
            commit(PAGE, "Button", "VideoShare_Location", new CommonMap<String, String>());
        }

        public static void onGoToCut() {
            commit(PAGE, "Button", "VideoShare_Cut", new CommonMap<String, String>());
        }

        public static void onGoToSubtitle() {
            commit(PAGE, "Button", "VideoShare_Subtitle", new CommonMap<String, String>());
        }

        public static void onWeitaoCheckedChanged() {
            commit(PAGE, "Button", "VideoShare_Weitao", new CommonMap<String, String>());
        }

        /**
         * The code is sent in decimal, so ERROR_VIDEO_SHARE_BASE (0x10000) would appear as
         * "65536".
         */
        public static void onInternalError(int code) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("error_code", String.valueOf(code));
            commit(PAGE, "Button", "VideoShare_InternalError", params);
        }

        /** The publish button: with the linked goods count and whether it goes to weitao too. */
        public static void onPublish(Project project, TaopaiParams params, PublishModel model) {
            // model and params must not be null. The second flag is String.valueOf of a boolean,
            // so its value is "true" or "false".
            CommonMap<String, String> map = new CommonMap<>();
            map.put("goods_count", String.valueOf(model.getLinkedGoodsCount()));
            map.put("weitao", String.valueOf(model.isPublishWeitao()));
            map.put("biz_scene", params.bizScene);
            commit(PAGE, "Button", "VideoShare_Publish", map);
        }
    }

    public static class VideoSelect {
        /**
         * is_ok_number is the list size, or "0" for a null list. videonumber is sumCount as text.
         */
        private static void updatePageTrackParams(Activity activity, int sumCount, List<VideoInfo> videos) {
            CommonMap<String, String> params = new CommonMap<>();
            params.put("videonumber", sumCount + "");
            params.put("is_ok_number", videos == null ? (0 + "") : (videos.size() + ""));
            TPUTUtil.updatePageProperties(activity, params);
        }

        public static void onVideoScannerFinish(Activity activity, int sumCount, List<VideoInfo> videos) {
            //更新页面参数，此后的事件上报会带此参数
            updatePageTrackParams(activity, sumCount, videos);
        }

        /**
         * The userId is "" when no login adapter is installed.
         */
        public static void onTemplateClick(String actItemId) {
            CommonMap<String, String> args = new CommonMap<>();
            args.put(TEMPLATE_ID, actItemId);
            args.put(USER_ID, TPUTUtil.getUserId());
            commit("VideoSelect", "Button", "ClickTemplet", args);
        }

        /**
         * Duration is converted to seconds, so 12345 ms becomes "12.345". Ratio type 1 maps to
         * frame "1", 2 to "2" and 4 to "0". Any other type adds no frame key. The two-argument
         * commit gives the hit the "Button" type.
         */
        public static void onPickVideo(VideoInfo videoInfo) {
            CommonMap<String, String> args = new CommonMap<>();
            args.put("time", ((videoInfo.getDuration() * 1.0) / 1000) + "");
            switch (videoInfo.getRatioType()) {
                case 1:
                    args.put("frame", 1 + "");
                    break;
                case 2:
                    args.put("frame", 2 + "");
                    break;
                case 4:
                    args.put("frame", 0 + "");
            }

            commit("VideoSelect", "VideoSelect_Click", args);
        }

        public static void onNavToRecord() {
            commit("VideoSelect", "VideoSelect_Record");
        }

        public static void onNavToVideoManager() {
            commit("VideoSelect", "VideoSelect_Manage");
        }
    }

    /**
     * Music list events; the third argument is the liked state for a favour click ("1" liking,
     * "0" unliking) and empty for the others.
     */
    public static class SelectMusic {

        /**
         * Without the "Page_" prefix. commit adds it, and the exposure adds it by hand, so all
         * four events land on Page_SelectMusic.
         */
        private static final String PAGE = "SelectMusic";

        public static void musicItemClicked(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            commit(PAGE, "Button", "MusicItemClick", musicArgs(musicId, categoryName, state, taopaiParams));
        }

        public static void specificMusicSelected(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            commit(PAGE, "Button", "MusicSelected", musicArgs(musicId, categoryName, state, taopaiParams));
        }

        public static void musicScrollExposure(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            utExposure("Page_" + PAGE, "MusicExposure", musicArgs(musicId, categoryName, state, taopaiParams));
        }

        public static void musicFavorClicked(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            commit(PAGE, "Button", "MusicFavor", musicArgs(musicId, categoryName, state, taopaiParams));
        }
    }

    /**
     * The same music list events on the page of other music.
     */
    public static class SelectOtherMusic {

        /**
         * Same prefix handling as SelectMusic, so all three events land on Page_SelectOtherMusic.
         */
        private static final String PAGE = "SelectOtherMusic";

        public static void musicItemClicked(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            commit(PAGE, "Button", "MusicItemClick", musicArgs(musicId, categoryName, state, taopaiParams));
        }

        public static void specificMusicSelected(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            commit(PAGE, "Button", "MusicSelected", musicArgs(musicId, categoryName, state, taopaiParams));
        }

        public static void musicScrollExposure(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
            utExposure("Page_" + PAGE, "MusicExposure", musicArgs(musicId, categoryName, state, taopaiParams));
        }
    }

    /**
     * taopaiParams must not be null. Its bizScene overwrites the CommonMap's biz_scene default,
     * and bizType is sent as "biz_type".
     */
    private static CommonMap<String, String> musicArgs(String musicId, String categoryName, String state, TaopaiParams taopaiParams) {
        CommonMap<String, String> args = new CommonMap<>();
        args.put("music_id", musicId);
        args.put("category_name", categoryName);
        args.put("state", state);
        args.put("biz_type", taopaiParams.bizType);
        args.put("biz_scene", taopaiParams.bizScene);
        return args;
    }

    //找话题界面
    public static class QNA {

        /**
         * Sends the question-change click on Page_VideoRecord.
         */
        public static void onChangeQClicked() {
            commit("VideoRecord", "Button", "Problemchange", new CommonMap<String, String>());
        }
    }

    //视频模板详情
    public static class TemplateDetail {

        /**
         * Inlines the same userId rule as getUserId, with "" when there is no login adapter.
         */
        public static void onDownloadStart(String actItemId) {
            Map<String, String> args = new CommonMap<>();
            args.put("userId", (TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : ""));
            args.put("templet_id", actItemId);
            commit("TempletDetail", "Button", "TempletDownload", args);
        }

        /**
         * Same properties as onDownloadStart, under the TempletApply control.
         */
        public static void onUse(String actItemId) {
            Map<String, String> args = new CommonMap<>();
            args.put("userId", (TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : ""));
            args.put("templet_id", actItemId);
            commit("TempletDetail", "Button", "TempletApply", args);
        }


        public static void onActivityPause(Activity activity) {
        }

        /**
         * Unlike onUse, userId is left out entirely, not set to "", when no login adapter is
         * installed.
         */
        public static void onActivityResume(Activity activity, String actItemId) {
            updatePageName(activity, "Page_TempletDetail");

            Map<String, String> params = new CommonMap<>();
            if (TPAdapterInstance.mLoginAdapter != null) {
                params.put("userId", TPAdapterInstance.mLoginAdapter.getUserId());
            }
            params.put("templet_id", actItemId);
            updatePageProperties(activity, params);
        }
    }

    public static class TestUt {
        public static void onRecordStopPress(long currentThreshold) {
            CommonMap<String, String> commonMap = new CommonMap<>();
            // A threshold under 100 marks the press as mistaken. For example, 80 gives "true",
            // while 100 and above give "false".
            boolean isMistakenPress = currentThreshold < 100;
            if (isMistakenPress) {
                commonMap.put("isMistakenPress","true");
            } else {
                commonMap.put("isMistakenPress","false");
            }
            commonMap.put("currentThreshold", "100");
            TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_onRecordStopPress", commonMap);
        }
    }

    /**
     * Stores String keys and values whatever K and V are given. Each instance starts with
     * "biz_scene" holding the static field's value at construction, and a later put of that key
     * replaces it.
     */
    public static class CommonMap<K, V> extends HashMap<String, String> {

        public CommonMap() {
            // 添加默认参数.
            put("biz_scene", biz_scene);
        }

    }
}
