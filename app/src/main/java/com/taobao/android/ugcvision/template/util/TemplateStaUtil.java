/*
 * Builds analytics parameter maps for a template-based video editor and its entry, photo preview
 * and editing screens, and passes each map to UmiUTUtil as a click, exposure, custom-event or
 * page-property record. Most events start from a copy of a shared static base map, which
 * setBaseParam fills and clearBaseParam empties, and then add their own keys, so base values must
 * be set before the events that should carry them. Nested classes group events by screen.
 * EditTimeLine also keeps a template id and tab from its init call for its later events.
 * Entry-page events skip the base map and use safePut to drop empty values.
 */
package com.taobao.android.ugcvision.template.util;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateStaUtil {

    public static final String PAGE_NAME_ENTRY = "Page_UmiEntry";
    public static final String PAGE_NAME_EDIT = "Page_UmiTemplateEdit";
    /**
     * Public and non-final, so any caller can reassign it. Every event that reports under
     * sPageName then uses the new value; until then it holds the edit page name.
     */
    public static String sPageName = PAGE_NAME_EDIT;

    public static final String CONTROL_NAME_TEMPLATE_EDITOR_CONFIRM = "finishEdit";
    public static final String CONTROL_NAME_TEMPLATE_EDITOR_EXIT = "exitEdit";

    public static final String CONTROL_NAME_TEMPLATE_EDITOR_QUITE = "Detainpop_goods_quite";
    public static final String CONTROL_NAME_TEMPLATE_EDITOR_ADD_GOODS = "Detainpop_goods_addgoods";

    public static final String CONTROL_NAME_TEMPLATE_EDITOR_EXPORT_SUCCESS = "exportSucceed";
    public static final String CONTROL_NAME_TEMPLATE_EDITOR_EXPORT_FAIL = "exportFailed";

    public static final String CONTROL_NAME_TEMPLATE_DETAIL_POP = "Detainpop_goods";
    public static final String SPM_TEMPLATE_EDITOR = "a211fk.14633631";
    public static final String SPM_RELATED_GOODS = "a211fk.15025671";

    public static final String SPM_PHOTO_PREVIEW = "a211fk.14633627";
    public static final String PAGE_NAME_PHOTO_PREVIEW = "Page_UmiPhotoPreview";
    public static final String EVENT_PHOTO_PREVIEW_CONFIRM = "Confirm";
    public static final String EVENT_PHOTO_PREVIEW_CANCEL = "Cancel";

    public static final String PAGE_GOODS_EDIT = "Page_UmiGoodsEdit";

    public static final String EVENT_TEMPLATE_FAILURE = "templateFailure";
    public static final String EVENT_MUSIC_FAILURE = "musicFailure";

    // 参数
    public static final String KEY_TOTAL_DURATION = "playerDuration";
    public static final String KEY_EXPORT_COST = "exportDuration";
    public static final String KEY_TEMPLATE_ID = "templateId";
    public static final String KEY_MEDIA_TYPES = "mediaTypes";

    /**
     * Shared base parameters read by getBaseParams. It is a plain HashMap with no synchronization.
     */
    private static Map<String, String> sBaseParams = new HashMap<>();

    /**
     * Replaces the base map rather than merging into it: keys from an earlier call do not survive.
     * A null argument makes putAll throw after the map has already been cleared.
     */
    public static void setBaseParam(Map<String, String> params) {
        sBaseParams.clear();
        sBaseParams.putAll(params);
    }

    public static void clearBaseParam() {
        sBaseParams.clear();
    }

    /**
     * Returns a fresh copy, so the keys each event adds never leak into the shared base map or
     * into later events.
     */
    private static Map<String, String> getBaseParams() {
        return new HashMap<>(sBaseParams);
    }

    public static class EditorPage {
        /**
         * The export cost is measured here, at the moment of the call: a start of 1000 and a
         * current time of 4500 give "3500". The template id is added only when it is non-empty,
         * while videoDuration is recorded exactly as passed.
         */
        public static void onExportFinish(boolean success, DataContext dataContext,
                                          long videoDuration, long startExportTimestamp) {
            Map<String, String> params = getBaseParams();
            if (!TextUtils.isEmpty(dataContext.templateId)) {
                params.put(KEY_TEMPLATE_ID, dataContext.templateId);
            }
            params.put(KEY_TOTAL_DURATION, String.valueOf(videoDuration));
            params.put(KEY_EXPORT_COST, String.valueOf(System.currentTimeMillis() - startExportTimestamp));

            // 素材类型
            try {
                // Each editable media becomes "0" if it is a video and "1" otherwise, and the
                // codes are joined with commas in the map's value order: video, image, video gives
                // "0,1,0". If anything here throws, mediaTypes is left out and the event is still
                // sent.
                LiteEffectCreator.LEModel.MediaModel[] mediaModels = dataContext.mEditableMedias.getData().values().toArray(new LiteEffectCreator.LEModel.MediaModel[0]);
                StringBuilder typeBuilder = new StringBuilder();
                for (int i = 0; i < mediaModels.length; i++) {
                    typeBuilder.append(mediaModels[i].isVideo ? "0" : "1");
                    if (i < mediaModels.length - 1) {
                        typeBuilder.append(",");
                    }
                }
                params.put(KEY_MEDIA_TYPES, typeBuilder.toString());
            } catch (Exception e) {

            }

            // The success flag only chooses between the exportSucceed and exportFailed control
            // names; both events carry the same parameters.
            UmiUTUtil.clickTrack(sPageName, success ? CONTROL_NAME_TEMPLATE_EDITOR_EXPORT_SUCCESS : CONTROL_NAME_TEMPLATE_EDITOR_EXPORT_FAIL,
                    params);
        }

        /**
         * Carries no base parameters. It passes null when the template id is empty, and otherwise
         * a single-entry map holding only the template id.
         */
        public static void onConfirm(DataContext dataContext) {
            UmiUTUtil.clickTrack(sPageName, CONTROL_NAME_TEMPLATE_EDITOR_CONFIRM,
                    TextUtils.isEmpty(dataContext.templateId) ? null : Collections.singletonMap(KEY_TEMPLATE_ID, dataContext.templateId));
        }

        public static void onBack(DataContext dataContext) {
            UmiUTUtil.clickTrack(sPageName, CONTROL_NAME_TEMPLATE_EDITOR_EXIT,
                    TextUtils.isEmpty(dataContext.templateId) ? null : Collections.singletonMap(KEY_TEMPLATE_ID, dataContext.templateId));
        }

        /**
         * Unlike onConfirm, this method and the next two put templateId unconditionally on top of
         * the base parameters, so an empty or null id is still sent under the key.
         */
        public static void addGoods(DataContext dataContext) {
            Map<String, String> params = getBaseParams();
            params.put(KEY_TEMPLATE_ID, dataContext.templateId);

            UmiUTUtil.clickTrack(sPageName, CONTROL_NAME_TEMPLATE_EDITOR_ADD_GOODS, params);
        }

        public static void quite(DataContext dataContext) {
            Map<String, String> params = getBaseParams();
            params.put(KEY_TEMPLATE_ID, dataContext.templateId);

            UmiUTUtil.clickTrack(sPageName, CONTROL_NAME_TEMPLATE_EDITOR_QUITE, params);
        }

        public static void onSelectGoodsShow(DataContext dataContext) {
            Map<String, String> params = getBaseParams();
            params.put(KEY_TEMPLATE_ID, dataContext.templateId);

            // Recorded as an exposure rather than a click, under the detail-pop control name.
            UmiUTUtil.exposureTrack(sPageName, CONTROL_NAME_TEMPLATE_DETAIL_POP, params);
        }

        /**
         * Worked cases of the fall-through: mode 0 records ItemPanel, TextPanel and CutPanel; mode
         * 1 records TextPanel and CutPanel; mode 2 records only CutPanel; any other mode records
         * nothing. All three calls receive the same params map instance.
         */
        public static void onPanelShow(int taskMode, String templateId) {

            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);

            // intentional fall-through: each mode also shows the panels of the following modes
            switch (taskMode) {
                case 0:
                    UmiUTUtil.exposureTrack(sPageName, "ItemPanel", params);
                case 1:
                    UmiUTUtil.exposureTrack(sPageName, "TextPanel", params);
                case 2:
                    UmiUTUtil.exposureTrack(sPageName, "CutPanel", params);
                    break;
            }
        }
    }

    /**
     * Holds the template id and tab in statics shared by all timeline events. Until init runs,
     * both are null and are put into the parameters as null values.
     */
    public static class EditTimeLine {
        private static String sTemplateId;

        private static String sTab;

        /**
         * The tab is the mode number as text, so mode 2 becomes "2".
         */
        public static void init(String templateId, int mode) {
            sTemplateId = templateId;
            sTab = String.valueOf(mode);
        }

        public static void onTimeLineEdit() {
            Map<String, String> params = getBaseParams();

            params.put("templateId", sTemplateId);
            params.put("tab", sTab);
            UmiUTUtil.clickTrack(sPageName, "TimeLineEdit", params);

        }

        /**
         * Index and material type are recorded as given. The four fragment events build identical
         * parameters and differ only in the control name.
         */
        public static void onFragmentSelect(String index, String materialType) {
            Map<String, String> params = getBaseParams();

            params.put("index", index);
            params.put("material_type", materialType);
            params.put("templateId", sTemplateId);
            params.put("tab", sTab);
            UmiUTUtil.clickTrack(sPageName, "FragmentSelect", params);
        }

        public static void onFragmentUnselect(String index, String materialType) {
            Map<String, String> params = getBaseParams();

            params.put("index", index);
            params.put("material_type", materialType);
            params.put("templateId", sTemplateId);
            params.put("tab", sTab);
            UmiUTUtil.clickTrack(sPageName, "FragmentUnselect", params);
        }

        public static void onFragmentChange(String index, String materialType) {
            Map<String, String> params = getBaseParams();

            params.put("index", index);
            params.put("material_type", materialType);
            params.put("templateId", sTemplateId);
            params.put("tab", sTab);
            UmiUTUtil.clickTrack(sPageName, "FragmentChange", params);
        }

        public static void onFragmentClip(String index, String materialType) {
            Map<String, String> params = getBaseParams();

            params.put("index", index);
            params.put("material_type", materialType);
            params.put("templateId", sTemplateId);
            params.put("tab", sTab);
            UmiUTUtil.clickTrack(sPageName, "FragmentClip", params);
        }
    }

    public static class PhotoPreviewPage {

        /**
         * Renames the activity's page first and then attaches the page properties. The template id
         * goes under "tid" rather than "templateId", alongside the preview spm value.
         */
        public static void pageEvent(Activity activity, String templateId) {
            UmiUTUtil.updatePageName(activity, PAGE_NAME_PHOTO_PREVIEW);

            Map<String, String> params = getBaseParams();
            params.put("tid", templateId);
            params.put("spm-cnt", SPM_PHOTO_PREVIEW);
            UmiUTUtil.updatePageProperties(activity, params);
        }


        /**
         * These two events report under the fixed photo-preview page name rather than sPageName,
         * so reassigning sPageName does not affect them.
         */
        public static void eventConfirm(String index, String templateId) {
            Map<String, String> params = getBaseParams();
            params.put("tid", templateId);
            params.put("index", index);
            UmiUTUtil.clickTrack(PAGE_NAME_PHOTO_PREVIEW, EVENT_PHOTO_PREVIEW_CONFIRM, params);
        }

        public static void eventCancel(String index, String templateId) {
            Map<String, String> params = getBaseParams();
            params.put("tid", templateId);
            params.put("index", index);
            UmiUTUtil.clickTrack(PAGE_NAME_PHOTO_PREVIEW, EVENT_PHOTO_PREVIEW_CANCEL, params);
        }
    }

    public static class EditText {
        public static void selectTextInPreview(String templateId, int mode, LayerObject cur, List<LayerObject> allTextLayer) {
            // Maps mode 1 to "1", mode 2 to "2" and every other value to "0"; mode 5, for example,
            // becomes "0". Timeline selection below always reports tab "1".
            selectText("PreviewTextSelect", templateId, mode == 1 ? "1" : mode == 2 ? "2" : "0", cur, allTextLayer);
        }

        public static void selectTextInTimeline(String templateId, LayerObject cur, List<LayerObject> allTextLayer) {

            selectText("TimelineTextSelect", templateId, "1", cur, allTextLayer);
        }

        /**
         * Joins the text of every layer with non-empty content using "|". Null layers, layers with
         * null content and layers with empty text are skipped.
         */
        private static void selectText(String action, String templateId, String mode, LayerObject cur, List<LayerObject> allTextLayer) {

            StringBuilder textGroup = new StringBuilder();

            if (null != allTextLayer && !allTextLayer.isEmpty()) {
                final int size = allTextLayer.size();
                for (int i = 0; i < size; i++) {
                    LayerObject layer = allTextLayer.get(i);
                    if (layer != null && layer.getContent() != null && !TextUtils.isEmpty(layer.getContent().mData)) {
                        // The separator depends on the list index rather than on whether text was
                        // already appended, so layers [empty, "A", "B"] give "|A|B", while ["A",
                        // empty, "B"] give "A|B".
                        if (i == 0) {

                            textGroup.append(layer.getContent().mData);
                        } else {
                            textGroup.append("|");
                            textGroup.append(layer.getContent().mData);
                        }

                    }
                }
            }

            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", mode);
            // The bind name and index are joined with an underscore: "title" and 0 give "title_0".
            // cur and its content must be non-null, because unlike the listed layers they are not
            // checked.
            params.put("textBindName", cur.getBindDataName() + "_" + cur.getBindDataIndex());
            params.put("textValue", cur.getContent().mData);
            params.put("textGroup", textGroup.toString());
            UmiUTUtil.clickTrack(sPageName, action, params);
        }

        /**
         * Records the layer's current text when editing starts. confirmEditText below records the
         * new text instead of the layer's content.
         */
        public static void editText(String templateId, LayerObject cur) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "1");
            params.put("textBindName", cur.getBindDataName() + "_" + cur.getBindDataIndex());
            params.put("textValue", cur.getContent().mData);
            UmiUTUtil.clickTrack(sPageName, "TextEdit", params);
        }

        public static void confirmEditText(String templateId, LayerObject cur, String newText) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "1");
            params.put("textBindName", cur.getBindDataName() + "_" + cur.getBindDataIndex());
            params.put("textValue", newText);
            UmiUTUtil.clickTrack(sPageName, "TextEditConfirm", params);
        }
    }

    public static class EditProduct {
        public static void onAddOneProduct(String templateId) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "0");
            UmiUTUtil.clickTrack(sPageName, "AddOneItem", params);
        }

        /**
         * goodsCount is recorded as the string given, with no check that it is non-empty.
         */
        public static void addMultiProduct(String templateId, String goodsCount) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "0");
            params.put("goodsCount", goodsCount);
            UmiUTUtil.clickTrack(sPageName, "AddMultiItem", params);
        }

        /**
         * A pop of exactly "itemcard" gives goodsType "0" and no count. Any other value, including
         * null, gives goodsType "1" and adds goodsCount. The replace and delete events below apply
         * the same rule.
         */
        public static void onSelectProductInTimeline(String templateId, String pop, String goodsCount) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "0");
            if (TextUtils.equals(pop, "itemcard")) {
                params.put("goodsType", "0");
            } else {
                params.put("goodsType", "1");
                params.put("goodsCount", goodsCount);

            }
            UmiUTUtil.clickTrack(sPageName, "SelectItem", params);
        }

        public static void replaceItem(String templateId, String pop, String goodsCount) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "0");
            if (TextUtils.equals(pop, "itemcard")) {
                params.put("goodsType", "0");
            } else {
                params.put("goodsType", "1");
                params.put("goodsCount", goodsCount);
            }
            UmiUTUtil.clickTrack(sPageName, "ReplaceItem", params);
        }

        public static void deleteItem(String templateId, String pop, String goodsCount) {
            Map<String, String> params = getBaseParams();
            params.put("templateId", templateId);
            params.put("tab", "0");
            if (TextUtils.equals(pop, "itemcard")) {
                params.put("goodsType", "0");
            } else {
                params.put("goodsType", "1");
                params.put("goodsCount", goodsCount);
            }
            UmiUTUtil.clickTrack(sPageName, "DeleteItem", params);
        }

    }

    public static class EntryPage {

        /**
         * Entry failures start from an empty map instead of the base parameters. Because safePut
         * drops null or empty values, a null musicId, for example, leaves no musicId key.
         */
        public static void onTemplateDownloadFailed(String templateId, String musicId, String msg) {
            Map<String, String> params = new HashMap<>();
            safePut(params, "tid", templateId);
            safePut(params, "musicId", musicId);
            safePut(params, "errorCode", "0");/** 0 模板下载失败*/
            safePut(params, "errorMSG", msg);
            UmiUTUtil.customEventTrack(PAGE_NAME_ENTRY, EVENT_TEMPLATE_FAILURE, params);

        }

        public static void onMusicMTopFailed(String templateId, String musicId, String msg) {
            Map<String, String> params = new HashMap<>();
            safePut(params, "tid", templateId);
            safePut(params, "musicId", musicId);
            // Template download and music sign failures both use error code "0"; they are told
            // apart by the event name rather than the code.
            safePut(params, "errorCode", "0");/** 获取音乐sign失败*/
            safePut(params, "errorMSG", msg);
            UmiUTUtil.customEventTrack(PAGE_NAME_ENTRY, EVENT_MUSIC_FAILURE, params);
        }

        public static void onMusicDownloadFailed(String templateId, String musicId, String msg) {
            Map<String, String> params = new HashMap<>();
            safePut(params, "tid", templateId);
            safePut(params, "musicId", musicId);
            // Code "1" separates a music download failure from a music sign failure ("0") within
            // the same musicFailure event.
            safePut(params, "errorCode", "1");/** 音乐下载失败*/
            safePut(params, "errorMSG", msg);
            UmiUTUtil.customEventTrack(PAGE_NAME_ENTRY, EVENT_MUSIC_FAILURE, params);
        }
    }

    /**
     * The short form never allows empty values, so null and "" are both skipped.
     */
    public static void safePut(Map map, String key, String value) {
        safePut(map, key, value, false);
    }

    /**
     * 过滤掉空值
     *
     * @param map        埋点参数
     * @param key        key
     * @param value      值
     * @param allowempty 是否允许为空，默认为false
     */
    public static void safePut(Map map, String key, String value, boolean allowempty) {
        // With allowempty set, a null or empty value is stored as "", so safePut(map, "k", null,
        // true) puts "k" mapped to "". The raw Map parameter means the key and value types are not
        // checked at compile time.
        if (TextUtils.isEmpty(value) && !allowempty) {
            return;
        }
        value = TextUtils.isEmpty(value) ? "" : value;
        map.put(key, value);
    }
}
