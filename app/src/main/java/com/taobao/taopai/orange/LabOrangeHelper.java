/*
 * Reads feature switches and default effect parameters from the OrangeConfig group "taopai",
 * passing an in-code default with each read. Boolean switches go through getBooleanConfig. The
 * beauty and face-shape maps are JSON string arrays of "key|value" items, which parseStringToMap
 * turns into Integer-to-Float maps.
 */
package com.taobao.taopai.orange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabOrangeHelper {

    /**
     * Every key in this class is read under this group.
     */
    private static final String TP_ORANGE_GROUP_NAME = "taopai";
    //tp_video_info_stat
    private static final String KEY_TP_VIDEO_INFO_STAT = "tp_video_info_stat";
    //是否使用新的素材下载
    private static final String KEY_MATERIAL_NEW_REQUEST = "material_upgrade";
    //贴纸录制时是否开启音效
    private static final String STICKER_SOUND_RECORD="sticker_record_sound";
    //贴纸渲染音量调节
    private static  final  String RENDER_SOUND_VOLUME="render_sound_volume";

    //默认beauty参数配置
    private static final String KEY_DEFAULT_BEAUTY = "beauty_config";
    //2.0渲染美颜资源
    private static final String KEY_DEFAULT_BEAUTY_OLD_RENDER = "old_render_beauty_params";

    private static final String KEY_DEFAULT_SHAPE = "defaultFaceShapeParams";


    /**
     * Defaults to true when the key is not configured.
     */
    public static boolean isOpenStickerSoundRecord() {
        return getBooleanConfig(STICKER_SOUND_RECORD,true);
    }
    public static boolean isOpenRenderSoundVolume() {
        return getBooleanConfig(RENDER_SOUND_VOLUME,true);
    }
      public static boolean isOpenTpVideoInfoStat() {
        // Same as the other switches, but it passes the OrangeConfig instance explicitly.
        return getBooleanConfig(OrangeConfig.getInstance(),KEY_TP_VIDEO_INFO_STAT,true);
      }
    public static boolean isUseMaterialNewRequest() {
        return getBooleanConfig(KEY_MATERIAL_NEW_REQUEST,true);
    }


    public static Map<Integer, Float> getDefaultBeautyMap(String selectEffect) {
        // A non-empty effect selects a per-effect key, for example "x" gives "beauty_config_x". A
        // null or empty effect uses the plain "beauty_config" key.
        String key;
        if (TextUtils.isEmpty(selectEffect)) {
            key = KEY_DEFAULT_BEAUTY;
        } else {
            key = KEY_DEFAULT_BEAUTY + "_" + selectEffect;
        }
        // The literal is used as the value when the key has no configured value.
        String result = getConfig(key,
                "[\n\"0|0.7\",\n\"1|0.3\",\n\"2|0.3\",\n\"3|0.5\",\n\"4|0.5\",\n\"5|0\",\n\"6|0.8\"\n\"7|0.2\"\n\"8|1\"\n ]");

        return parseStringToMap(result);
    }

    public static Map<Integer, Float> getDefaultShapeMap() {
        String defaultShapeMap = getConfig(KEY_DEFAULT_SHAPE,
                "[\n\"0|0.34\",\n\"1|0.74\",\n\"2|0.35\",\n\"3|0.46\",\n\"5|0.55\",\n\"6|0.11\",\n\"7|0.40\",\n\"8|0.41\",\n\"14|0.40\",\n\"15|0.19\",\n\"17|0.09\",\n\"18|0.09\"\n ]");
        return parseStringToMap(defaultShapeMap);
    }

    /**
     * Each "k|v" item becomes k mapped to v, for example "3|0.5" becomes 3 → 0.5f, and a repeated
     * key keeps the last value. Items that do not split into exactly two parts are skipped.
     * StringUtils receives -10000 and 0 as fallbacks for the key and the value. The result is null
     * if the JSON yields null or parsing throws first, and a throw partway through returns the
     * entries added so far.
     */
    private static Map<Integer, Float> parseStringToMap(String string) {
        Map<Integer, Float> map = null;
        try {
            List<String> list = JSON.parseArray(string, String.class);
            if (list == null) {
                return null;
            }

            map = new HashMap<>();
            for (String item : list) {
                String[] itemArr = item.split("\\|");
                if (itemArr != null && itemArr.length == 2) {
                    map.put(StringUtils.getInt(itemArr[0], -10000),StringUtils.getFloat(itemArr[1], 0F));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }


    private static String getConfig(String key, String defaultValue) {
        OrangeConfig instance = OrangeConfig.getInstance();
        return instance.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }


    private static boolean getBooleanConfig(String key, boolean defValue) {
        return getBooleanConfig(OrangeConfig.getInstance(), key, defValue);
    }

    private static boolean getBooleanConfig(OrangeConfig instance, String key, boolean defValue) {
        // The default is passed as "true"/"false", so an absent key parses back to defValue.
        // Boolean.parseBoolean reads any value other than "true" (ignoring case) as false, so "1"
        // gives false.
        String ret = instance.getConfig(TP_ORANGE_GROUP_NAME, key, defValue ? "true" : "false");
        if (ret != null) {
            try {
                return Boolean.parseBoolean(ret);
            }catch (Exception e){
                return defValue;
            }
        }
        return defValue;
    }

}
