/*
 * Reads publish-flow settings from the "umipublish" namespace of OrangeConfig, with a built-in
 * default for each key. Nothing is cached here, so every getter queries OrangeConfig again on each
 * call. Numeric settings arrive as strings and go through StringUtil with the same number as
 * fallback. Page lookups such as getTNodeDSL and getVideoTemplateWeexUrl add a second fallback for
 * when the config returns an empty value.
 */
package com.taobao.umipublish.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmiOrange {
    public static final String DEFAULT_VIDEO_TEMPLATE_WEEX_URL = "https://market.m.taobao.com/app/mtb/qianniu-app-taopai/pages/template?wh_weex=true&wx_navbar_hidden=true&__inTab__=true";

    private static final String KEY_UMI_RENDER_API = "render_api";
    private static final String KEY_UMI_RENDER_API_VERSION = "render_api_version";
    private static final String DEFAULT_UMI_RENDER_API = "mtop.taobao.content.publish.native.render";
    private static final String DEFAULT_UMI_RENDER_API_VERSION = "1.0";
    private static final String KEY_UPLOAD_TIMEOUT = "upload_timeout";
    private static final String KEY_VIDEO_MERGE_TIMEOUT = "publish_video_merge_timeout";
    private static final String KEY_FILE_UPLOAD_TIMEOUT = "publish_file_upload_timeout";
    private static final String KEY_TNODE_DSL = "tnode_url_";
    private static final String KEY_USE_UMI_EXTENSION_SCENE = "use_umi_extension_scene";
    private static final String DEFAULT_UMI_EXTENSION_SCENE = "tbonion:tbonion,tbonion_rate:tbonion,tbonion_fitting_room:tbonion,ifashion:tbonion,unipublish_newshoutao:tbonion,creator_homepage:tbonion,guangguang:tbonion";
    private static final String KEY_UMI_GOODS_SELECT_WEEX = "goodsChoiceWeexUrl";
    private static final String DEFAULT_GOODS_SELECT_WEEX = "https://market.m.taobao.com/app/mtb/app-onion-note-weex/pages/common-goods-selector?wh_weex=true&wx_navbar_hidden=true";

    private static final String KEY_MAX_RETRY_COUNT = "publish_max_retry_count";
    private static final String KEY_MAX_EXECUTE_COUNT = "publish_max_execute_count";
    private static final String VIDEO_TEMPLATE_URL_TAG = "video_template_url";

    private static final String NAMESPACE = "umipublish";
    private static final String DEFAULT_TNODE_DSL = "https://g.alicdn.com/taopai/umipublish/0.3.0/main.json";
    /**
     * Default pages per publish scene, keyed by the full config key including the "tnode_url_"
     * prefix so getTNodeDSL can look them up with the same string it sends to OrangeConfig.
     */
    private static final Map<String, String> DEFAULT_PUBLISH_PAGE = new HashMap<>();

    static {
        // All six scene keys map to the same default page; a scene missing from this map gets a
        // null default.
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_video_daren_publish", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_video_ugc_publish", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_article_daren_publish", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_article_ugc_publish", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_video_seller_publish", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
        DEFAULT_PUBLISH_PAGE.put("tnode_url_wireless_article_seller", "https://g.alicdn.com/UGC-Vision/guangguang-publish/1.0.0/main.json");
    }

    public static String getRenderApi() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_UMI_RENDER_API, DEFAULT_UMI_RENDER_API);
    }

    public static String getRenderApiVersion() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_UMI_RENDER_API_VERSION, DEFAULT_UMI_RENDER_API_VERSION);
    }

    public static int getUploadTimeout() {
        // 5000 is both the config default and the fallback handed to StringUtil.string2Integer.
        return StringUtil.string2Integer(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_UPLOAD_TIMEOUT, "5000"), 5000);
    }

    /**
     * Two-level fallback: the scene key first, then the shared "tnode_url_default" key. For
     * example, scene "wireless_video_ugc_publish" builds key
     * "tnode_url_wireless_video_ugc_publish", whose default comes from DEFAULT_PUBLISH_PAGE. An
     * unlisted scene has a null default, so an unset key falls through to "tnode_url_default" and
     * finally DEFAULT_TNODE_DSL. A null scene becomes "tnode_url_null" through string
     * concatenation.
     */
    public static String getTNodeDSL(String publishScene) {
        String todoPage = KEY_TNODE_DSL + publishScene;
        String defaultPage = DEFAULT_PUBLISH_PAGE.get(todoPage);
        String result = OrangeConfig.getInstance().getConfig(NAMESPACE, todoPage, defaultPage);
        if (TextUtils.isEmpty(result)) {
            result = OrangeConfig.getInstance().getConfig(NAMESPACE, "tnode_url_default", DEFAULT_TNODE_DSL);
        }
        return result;
    }

    public static String getSelectGoodsUrl() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_UMI_GOODS_SELECT_WEEX, DEFAULT_GOODS_SELECT_WEEX);
    }

    /**
     * Returns false for a null or empty array or a null scene. Otherwise it returns true on the
     * first exact match.
     */
    private static boolean contains(String[] scenes, String publishScene) {
        if (scenes != null && scenes.length > 0 && publishScene != null) {
            for (String ss : scenes) {
                if (TextUtils.equals(ss, publishScene)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The config value lists comma-separated scene:provider pairs, parsed by
     * StringUtil.stringKv2Map. With the default, scene "tbonion_rate" yields "tbonion". An empty
     * config value gives null without parsing.
     */
    public static String getExtensionProvider(String publishScene) {
        String useScenes = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_USE_UMI_EXTENSION_SCENE, DEFAULT_UMI_EXTENSION_SCENE);
        if (!TextUtils.isEmpty(useScenes)) {
            Map<String, String> sceneMap = StringUtil.stringKv2Map(useScenes);
            return sceneMap.get(publishScene);
        }
        return null;
    }

    public static int getMaxRetryCount() {
        // Defaults to 1 when the key is unset; the fallback passed to StringUtil is also 1.
        return StringUtil.string2Integer(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_MAX_RETRY_COUNT, String.valueOf(1)), 1);
    }

    public static int getMaxExecuteCount() {
        return StringUtil.string2Integer(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_MAX_EXECUTE_COUNT, String.valueOf(1)), 1);
    }

    public static long getVideoMergeTimeout() {
        // Read as a long with 60000 as both config default and parse fallback, matching
        // getFileUploadTimeout.
        return StringUtil.string2Long(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_VIDEO_MERGE_TIMEOUT, "60000"), 60000);
    }

    public static long getFileUploadTimeout() {
        return StringUtil.string2Long(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_FILE_UPLOAD_TIMEOUT, "60000"), 60000);
    }

    /**
     * Looks up workflowName in a JSON object of scene-to-workflow names; with the default,
     * "guangguang" yields "umiflatpublish". Returns null for an empty config or malformed JSON.
     * org.json's optString gives an empty string, not null, for a missing key.
     */
    public static String getWorkflowUrlByKey(String workflowName) {
        String workflowJsonStr = OrangeConfig.getInstance().getConfig(NAMESPACE, "record_workflow_scene", "{\"tbonion\": \"umiflatpublish\", \"unipublish_newshoutao\":\"pugcflatpublish\",\"creator_homepage\":\"pugcflatpublish\", \"guangguang_asyc\": \"umiasyncpublish\", \"guangguang\": \"umiflatpublish\"}");
        if (TextUtils.isEmpty(workflowJsonStr)) {
            return null;
        }
        try {
            JSONObject workflowJson = new JSONObject(workflowJsonStr);
            return workflowJson.optString(workflowName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVideoTemplateWeexUrl() {
        String tempUrl = OrangeConfig.getInstance().getConfig(NAMESPACE, VIDEO_TEMPLATE_URL_TAG, DEFAULT_VIDEO_TEMPLATE_WEEX_URL);
        // Guards against the config returning an empty string, so the result is never empty.
        if (!TextUtils.isEmpty(tempUrl)) {
            return tempUrl;
        }
        return DEFAULT_VIDEO_TEMPLATE_WEEX_URL;
    }

}
