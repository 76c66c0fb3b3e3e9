/*
 * Reads feature switches, limits, URLs and model or scene lists from the remote configuration
 * (OrangeConfig), mostly from the "taopai" group, and turns each raw string into a typed value
 * with a fallback. Private typed getters parse the text and fall back to a default when it is
 * absent or cannot be parsed. List lookups parse a JSON array with fastjson and match it, ignoring
 * case, against a biz scene or Build.MODEL. Methods read "on" differently: some accept only an
 * exact "true", some accept any case, and an empty value maps to a default chosen per method.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.bizrouter.dsl.WorkflowParser;
import com.taobao.taopai.logging.Log;

import java.util.List;

public class OrangeUtil {

    /**
     * Group for every key read here except the goods-choice URL, which getGoodsChoiceWeexUrl reads
     * from ONION_ORANGE_GROUP_NAME.
     */
    private static String TP_ORANGE_GROUP_NAME = "taopai";
    private static String ONION_ORANGE_GROUP_NAME = "onion_zone";

    /**
     * Passes "" as the default, and the callers of this overload treat an empty result as unset.
     */
    private static String getConfig(String key) {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, key, "");
    }

    private static String getConfig(OrangeConfig config,String key, String def) {
        return config.getConfig(TP_ORANGE_GROUP_NAME, key, def);
    }

    /**
     * null is passed as the inner default so that def applies when the config yields null; a
     * present value that Long.parseLong rejects, such as "12MB", also falls back to def.
     */
    private static long getLongConfig(OrangeConfig config, String name, long def) {
        String v = getConfig(config, name, null);
        if (v != null) {
            try {
                return Long.parseLong(v);
            } catch (Exception e) {}
        }
        return def;
    }

    private static int getIntConfig(OrangeConfig config, String name, int def) {
        String v = getConfig(config, name, null);
        if (v != null) {
            try {
                return Integer.parseInt(v);
            } catch (Exception e) {
            }
        }
        return def;
    }

    /**
     * Boolean.parseBoolean does not throw: any present value other than "true" in any case, such
     * as "yes" or "1", gives false rather than def, so def applies only when the config yields
     * null.
     */
    private static boolean getBooleanConfig(OrangeConfig config, String name, boolean def) {
        String v = getConfig(config, name, null);
        if (v != null) {
            try {
                return Boolean.parseBoolean(v);
            } catch (Exception e) {
            }
        }
        return def;
    }

    public static boolean getBooleanConfig(String name, boolean def) {
        return getBooleanConfig(OrangeConfig.getInstance(), name, def);
    }

    /**
     * Reads key.name with key.value as its default, under the same parseBoolean rules as the
     * private getter.
     */
    public static boolean getBoolean(Context context, RuntimeConfiguration.Key<Boolean> key) {
        OrangeConfig config = OrangeConfig.getInstance();
        return getBooleanConfig(config, key.name, key.value);
    }

    /**
     * When set, it alone decides taopaiOpened, and the remote "openTaoPai" switch is not read.
     */
    private static RuntimeConfiguration sConfig;


    /** The skin whitening level from the remote config ("beautyWhiten"), else def. */
    public static float getBeautyWhiten(float def) {
        return getFloatConfig("beautyWhiten", def);
    }

    /** The skin smoothing level from the remote config ("beautyBuffing"), else def. */
    public static float getBeautyBuffing(float def) {
        return getFloatConfig("beautyBuffing", def);
    }

    /**
     * Unlike the long and int getters, this also maps an empty string to def and catches only
     * NumberFormatException: "0.35" gives 0.35f, while "" or "high" gives def.
     */
    private static float getFloatConfig(String name, float def) {
        String v = getConfig(OrangeConfig.getInstance(), name, null);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returned raw, with "" when unset; the caller does the parsing.
     */
    public static String getEnableHDStickerStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDSticker", "");
    }

    /**
     * The default is the same "true" it is compared with, so an unset key yields true; any other
     * value, including "TRUE", yields false.
     */
    public static boolean getImageDraftEnable() {
        String def = "true";
        return ((def).equals(OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "imageDraftEnable", def)));
    }

    public static String getHDStickerMemLevelStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDStickerMemLevel", "");
    }

    public static String getWorkFlowDsl(){
        return getConfig("workflowdsl");
    }

    /**
     * The graph workflow DSL delivered remotely; "" when none is delivered.
     */
    public static String getNewWorkFlowDsl(){
        return getConfig("newworkflowdsl");
    }

    /**
     * Parses the "workflowparse" JSON array into parser entries; a parse failure is printed and
     * null is returned, so callers must handle null.
     */
    public static List<WorkflowParser.Parser> getWorkFlowParse() {
        String workflowparse = getConfig("workflowparse");
        List<WorkflowParser.Parser> list = null;
        try{
            list = JSON.parseArray(workflowparse, WorkflowParser.Parser.class);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return list;
    }

    /**
     * Empty means on; otherwise only the exact, case-sensitive "true" is on, so "TRUE" turns it
     * off.
     */
    public static Boolean getEditDegrede() {
        String speedOff = getConfig("newEditDegrede");
        if(TextUtils.isEmpty(speedOff)){
            return true;
        }else{
            return TextUtils.equals(speedOff,"true");
        }
    }


    /**
     * Same rule as getEditDegrede: empty or an exact "true" gives true.
     */
    public static Boolean getTagDegrede() {
        String tagDegrede = getConfig("newTagDegrede");
        if(TextUtils.isEmpty(tagDegrede)){
            return true;
        }else{
            return TextUtils.equals(tagDegrede,"true");
        }
    }

    /**
     * An empty config value falls back to the built-in mapping address.
     */
    public static String getImageStickerUrl() {
        String newStickerUrl = getConfig("newStickerUrl");
        String def = "https://h5.m.taobao.com/app/sticker/config/mapping.js";
        if(TextUtils.isEmpty(newStickerUrl)){
            return def;
        }else{
            return newStickerUrl;
        }
    }

    /**
     * On only for the exact string "true"; an unset key reads as "false".
     */
    public static boolean getUpdateArchRoundOneDowngrade() {
        String def = "false";
        return ("true").equals(OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "update_arch_round_one_downgrade", def));
    }


    /**
     * Reads the other group; the empty check also covers a config that returns "" instead of the
     * default.
     */
    public static String getGoodsChoiceWeexUrl(OrangeConfig config) {
        String def = "https://market.m.taobao.com/app/mtb/app-onion-note-weex/pages/goods-chioce?wh_weex=true";
        String url = config.getConfig(ONION_ORANGE_GROUP_NAME, "goodsChoiceWeexUrl", def);
        return TextUtils.isEmpty(url) ? def : url;
    }

    /**
     * Without sConfig, the switch is on unless the remote value is exactly "false", so an unset
     * key leaves it on.
     */
    public static boolean taopaiOpened(){
        if(null != sConfig) {
            return sConfig.isOpened();
        }
        // WARN: 'false' define in orange
        return !getConfig("openTaoPai").equals("false");
    }

    /**
     * Defaults to 100 when the key is absent or not an integer; the video limit below defaults to
     * 200.
     */
    public static int getImageAvailableSize(OrangeConfig config) {
        return getIntConfig(config, "imageEditDiskCapacity", 100);
    }

    public static int getVideoAvailableSize(OrangeConfig config) {
        return getIntConfig(config, "videoEditDiskCapacity", 200);
    }

    /**
     * Defaults to 128000000 when the key is absent or not a long.
     */
    public static long getUploadFileSizeMax(OrangeConfig config) {
        return getLongConfig(config, "uploadFileSizeMax", 128000000);
    }

    /** The upload size limit of the biz scene ("uploadFileSizeMax_<scene>"), else the general one. */
    public static long getUploadFileSizeMax(String bizScene, OrangeConfig config) {
        // The general limit is read first as the fallback, even when the scene key is set. For
        // example, scene "live" reads "uploadFileSizeMax_live", then "uploadFileSizeMax", then
        // 128000000.
        return getLongConfig(config, "uploadFileSizeMax_" + bizScene, getUploadFileSizeMax(config));
    }

    /**
     * A remote value overrides the URL bundled in the app's string resources; an empty value falls
     * back to the bundled one.
     */
    public static String getUploadPageUrl(Context context) {
        String url = getConfig("uploadPageUrl");
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.taopai_upload_manager_url);
        }
        return url;
    }

    public static String getQNAPageUrl() {
        return getConfig("qnaPageUrl");
    }

	/**
	 * Off when unset; otherwise only the exact "true" turns it on.
	 */
	public static boolean getSmartRecommendStateV2(){
        String shopOff = getConfig("smartRecommendStateV2");
        if(TextUtils.isEmpty(shopOff)){
		return false;
	}else{
            return TextUtils.equals(shopOff,"true");
    }
    }


    /**
     * Returns null when the value cannot be parsed; isInRecordBlackList checks for that.
     */
    public static List<String> getRecordBlackList() {
        String orangeModelStr = getConfig("recordBlackList");
        List<String> supportModels = null;
        try{
            supportModels = JSON.parseArray(orangeModelStr, String.class);
        }catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return supportModels;
    }

    /**
     * True only when Build.MODEL matches an entry, ignoring case. Bad JSON or a null parse result
     * ends in the catch, is logged, and leaves the result false.
     */
    public static boolean isInKitKatWhiteList(){
        boolean support = false;
        String orangeModelStr = getConfig("recordWhiteList");
        if(!TextUtils.isEmpty(orangeModelStr)){
            try{
                List<String> supportModels = JSON.parseArray(orangeModelStr, String.class);
                for (String model : supportModels) {
                    if (Build.MODEL.equalsIgnoreCase(model)) {
                        support = true;
                        break;
                    }
                }
            }catch (Exception e) {
                Log.fe("Taopai", e, "");
            }
        }
        return support;
    }

    /**
     * Remote switch: the workflow entrance is the launcher page; off unless the config says
     * "true".
     */
    public static boolean useLauncherPage() {
        return getBooleanConfig(OrangeConfig.getInstance(), "useLauncherPage", false);
    }

    /**
     * Remote switch: media images hand out their file path when it is readable; off unless the
     * config says "true".
     */
    public static boolean getMediaImagePreferFilePath() {
        return getBooleanConfig(OrangeConfig.getInstance(), "mediaImagePreferFilePath", false);
    }

	public static boolean beautyOpened() {
        return true;
    }

    /**
     * 是否只支持视频导入
     */
    public static boolean importTaopaiVideoOnly() {
        // Empty means false; otherwise parseBoolean applies, so only "true" in any case turns it
        // on.
        String value = getConfig("importTaopaiVideoOnly");
        if (TextUtils.isEmpty(value)) {
            return false;
        }else{
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * Matches Build.MODEL against the remote list, ignoring case; a null list, from an unset key
     * or bad JSON, means the model is not blacklisted.
     */
    public static boolean isInRecordBlackList() {
        List<String> recordBlackList = getRecordBlackList();
        boolean black = false;
        if (null != recordBlackList) {
            for (String badModel : recordBlackList) {
                if (badModel.equalsIgnoreCase(Build.MODEL)) {
                    black = true;
                    break;
                }
            }
        }
        return black;
    }

    /**
     * Same matching as isInRecordBlackList, over the "importBlackList" key.
     */
    public static boolean isInImportBlackList() {
        List<String> importBlackList = getImportBlackList();
        boolean black = false;
        if (null != importBlackList) {
            for (String badModel : importBlackList) {
                if (badModel.equalsIgnoreCase(Build.MODEL)) {
                    black = true;
                    break;
                }
            }
        }
        return black;
    }

    /**
     * A parse failure is printed and gives null, which isInImportBlackList treats as an empty
     * list.
     */
    private static List<String> getImportBlackList() {
        String orangeImportBlackListStr = getConfig("importBlackList");

        List<String> supportModels = null;
        try{
            supportModels = JSON.parseArray(orangeImportBlackListStr, String.class);
        }catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return supportModels;
    }

    /** Remote list of biz scenes that still use the old recorder flow (JSON array); false when unset. */
    public static boolean useOldRecord(String bizScene) {
        return inSceneList(getConfig("oldRecordBizScenes"), bizScene);
    }

    /** Remote switch for the new material templates; on unless the config says "false". */
    public static boolean useNewMaterial() {
        return getBooleanConfig(OrangeConfig.getInstance(), "useNewMaterial", true);
    }

    /** Whether the device model is in the remote 1080p model list (JSON array). */
    public static boolean isSupport1080Model() {
        return inSceneList(getConfig("support1080Models"), Build.MODEL);
    }

    /** Whether the biz scene is in the remote 1080p scene list (JSON array). */
    public static boolean isSupport1080BizScene(String bizScene) {
        return inSceneList(getConfig("support1080BizScenes"), bizScene);
    }

    /**
     * On by default; a present value other than "true" turns it off.
     */
    public static boolean shouldFixNewFilterDownloadStatus() {
        return getBooleanConfig(OrangeConfig.getInstance(), "fixNewFilterDownloadStatus", true);
    }

    /** Whether the biz scene may pick its cover (remote JSON array of scenes). */
    public static boolean isEnableSelectCover(String bizScene) {
        return inSceneList(getConfig("enableSelectCoverBizScenes"), bizScene);
    }

    public static boolean isEnableUploadLocalCover() {
        return getBooleanConfig(OrangeConfig.getInstance(), "enableUploadLocalCover", false);
    }

    /** The cloud compose result URL rules (JSON object keyed by biz line), else def. */
    public static String getCloudComposeResultUrl(String def) {
        return getConfig(OrangeConfig.getInstance(), "cloudComposeResultUrl", def);
    }

    /**
     * def applies when the key is absent or not an integer.
     */
    public static int getCloudComposeMaxCount(int def) {
        return getIntConfig(OrangeConfig.getInstance(), "cloudComposeMaxCount", def);
    }

    public static long getCloudComposeCheckTime(long def) {
        return getLongConfig(OrangeConfig.getInstance(), "cloudComposeCheckTime", def);
    }

    /** Frames to wait before the cloud-rendered stream is shown. */
    public static int getCloudRenderDelayCount() {
        return getIntConfig(OrangeConfig.getInstance(), "cloudRenderDelayCount", 0);
    }

    /** Milliseconds without a received frame after which cloud rendering times out. */
    public static long getCloudRenderReceiveTimeTout() {
        return getLongConfig(OrangeConfig.getInstance(), "cloudRenderReceiveTimeout", 3000);
    }

    public static boolean isCloudRenderStatDelayOpen() {
        return getBooleanConfig(OrangeConfig.getInstance(), "cloudRenderStatDelayOpen", false);
    }

    /**
     * On by default; a present value other than "true", in any case, turns it off.
     */
    public static boolean isCloudRenderBeautyOpen() {
        return getBooleanConfig(OrangeConfig.getInstance(), "cloudRenderBeautyOpen", true);
    }

    /** Milliseconds to wait for the cloud render connection. */
    public static long getCloudRenderConnectTimeout() {
        return getLongConfig(OrangeConfig.getInstance(), "cloudRenderConnectTimeout", 10000);
    }

    public static boolean getImageGalleryFallbackRequireImageSize() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackRequireImageSize", false);
    }

    public static boolean getImageGalleryFallbackPreferFilePath() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackPreferFilePath", false);
    }

    public static boolean getImageGalleryFallbackUseActionGetContent() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackUseActionGetContent", false);
    }

    /** Whether the biz scene uses the system picker instead of the gallery (remote JSON array). */
    public static boolean getImageGalleryDowngrade(String bizScene) {
        return inSceneList(getConfig("imageGalleryDowngradeBizScenes"), bizScene);
    }

    public static boolean getImageGalleryPreferFilePath() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryPreferFilePath", false);
    }

    /** Whether the biz scene runs the scene-controller workflow; scenes of the old recorder do not. */
    public static boolean useNewWorkflow(String bizScene, Context context) {
        // The empty and old-recorder checks come first, so a listed scene gets false whatever the
        // "useNewWorkflow" switch says.
        if (TextUtils.isEmpty(bizScene) || useOldRecord(bizScene)) {
            return false;
        }
        return getBooleanConfig(OrangeConfig.getInstance(), "useNewWorkflow", true);
    }

    public static boolean isAddRecommendMusic() {
        return getBooleanConfig(OrangeConfig.getInstance(), "addRecommendMusic", false);
    }

    public static boolean isCloseHighResPhoto() {
        return getBooleanConfig(OrangeConfig.getInstance(), "closeHighResPhoto", false);
    }

    public static boolean isCloseMergeByOrgVideo() {
        return getBooleanConfig(OrangeConfig.getInstance(), "closeMergeByOrgVideo", false);
    }

    /** The bit rate an export is limited to when the original is over the upload size. */
    public static int getExportMaxBitRate() {
        // 4000000 is used when the key is unset or not an integer.
        return getIntConfig(OrangeConfig.getInstance(), "exportMaxBitRate", 4000000);
    }

    /** The launch parameters to merge per scene (JSON array of InterceptData); "" when unset. */
    public static String getInterceptLaunchData() {
        return getConfig("interceptLaunchData");
    }

    /** The scenes moved to the new image editor (JSON array); "-" when none is configured. */
    public static String getImageRefactorList() {
        return getConfig(OrangeConfig.getInstance(), "imageRefactorList", "-");
    }

    /**
     * An empty json or item returns false before any parsing. Otherwise the first match, ignoring
     * case, wins: json ["a","B"] with item "b" gives true. Parse errors are printed and count as
     * no match.
     */
    private static boolean inSceneList(String json, String item) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(item)) {
            return false;
        }
        try {
            List<String> list = JSON.parseArray(json, String.class);
            if (list != null) {
                for (String s : list) {
                    if (item.equalsIgnoreCase(s)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
