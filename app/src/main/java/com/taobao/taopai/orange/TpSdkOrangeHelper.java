/*
 * Reads SDK feature switches and lists from the OrangeConfig group "taopai", each with an in-code
 * default. Boolean switches go through getBooleanConfig. List configs are JSON string arrays
 * matched case-insensitively against a business string, app key or device model, and a value of
 * exactly "*" short-circuits every list check to true. It also reads an int config and parses
 * "key|value" arrays into an Integer-to-Integer map.
 */
package com.taobao.taopai.orange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.orange.OrangeConfig;
import com.taobao.tixel.logging.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TpSdkOrangeHelper {

    private static final String TP_ORANGE_GROUP_NAME = "taopai";
    //是否开启音频录制权限
    private static final String ENABLE_AUDIO_PERMISSION = "enable_audio_permission";
    //是否采用camer2采集
    private static final String ENABLE_CAMERA2_ASYNC = "enable_camera2_async";
    //修复贴纸阻塞问题
    private static final String FIX_STICKER_BLOCK_PROBLEM = "fix_sticker_block_problem";
    //hdr 双路
    private static final String HDR_DOUBLE_DRAW_ENABLE = "hdr_double_draw_enable";
    //mul_thread_record_close
    private static final String RECORD_MUL_THREAD_CLOSE_LIST = "record_mul_thread_close_list";
    //美颜自动更新
    private static final String ENABLE_BEAUTY_UPDATE = "enable_beauty_update";
    //去除xPathConfig配置
    private static final String REMOVE_XPATH_CONFIG = "remove_xpath_config";
    //降级到camera1黑名单
    private static final String CAMERA_DEGRADE_BLACK_LIST = "camera_degrade_black_list";
    //race引擎黑名单 关闭应用列表
    private static final String RACE_CLOSE_LIST = "race_close_list";
    //race引擎方向优化
    private static final String RACE_ORIENTATION_OPTIMIZE = "race_orientation_optimize_config";

    /**
     * Read as an int through getIntConfig.
     */
    private static final String CONFIG_EXPORT = "export_config";

    //贴纸和美颜默认开关配置
    private static final String DEFAULT_BEAUTY_SWITCH = "default_beauty_switch";

    //Camera图像优化白名单
    private static final String CAMERA_PIC_OPTIMIZE_WHILE_LIST = "camera_pic_optimize_white_list";
    //是否开启Camera图像优化
    private static final String ENABLE_CAMERA_PIC_OPTIMIZE = "enable_camera_pic_optimize";
    //美型自动更新
    private static final String ENABLE_FACE_SHAPE_UPDATE = "enable_face_shape_update";
    //2.0 渲染美颜资源
    private static final String OLD_RENDER_BEAUTY_RESOURCE = "old_render_beauty_resource";


    public static boolean isOpenAudioPermission() {
        return getBooleanConfig(ENABLE_AUDIO_PERMISSION,true);
    }

    public static  boolean isOpenCamera2Async(){
        // The only switch here that defaults to false.
        return getBooleanConfig(ENABLE_CAMERA2_ASYNC,false);
    }

    public static  boolean isFixStickerBlock(){
        return getBooleanConfig(FIX_STICKER_BLOCK_PROBLEM,true);
    }

    public static  boolean isHdrEnableDoubleDraw(){
        return getBooleanConfig(HDR_DOUBLE_DRAW_ENABLE,true);
    }


    /**
     * This is a close list: a listed string turns the feature off. With the default list, "x_rate"
     * and "X_RATE" give false and any other string gives true. A configured "*" turns it on for
     * every string, and a null or empty str is never matched, so it gives true.
     */
    public static boolean isMulThreadRecordOpen(String str){
        String config = getConfig(RECORD_MUL_THREAD_CLOSE_LIST, "[\"guangguang\",\"x_rate\"]");
        if(TextUtils.equals("*",config)){
            return true;
        }
        return !isListContainStr(config,str);
    }

    public static boolean isOpenBeautyUpdate(){
         return getBooleanConfig(ENABLE_BEAUTY_UPDATE,true);
    }


    public static boolean isOpenFaceShapeUpdate(){
        return getBooleanConfig(ENABLE_FACE_SHAPE_UPDATE,true);
    }

    public static boolean isOpenCameraOptimize(){
        return getBooleanConfig(ENABLE_CAMERA_PIC_OPTIMIZE,true);
    }
    public static  boolean isRemoveXpathConfig(){
        return getBooleanConfig(REMOVE_XPATH_CONFIG,true);
    }

    /**
     * A device whose model is in the list degrades, and "*" degrades every device. Any Throwable,
     * including one from Build.getMODEL, is rethrown unchanged through sneakyThrow.
     */
    public static boolean isDegradeToCamera1(){
        try {
            String config = getConfig(CAMERA_DEGRADE_BLACK_LIST, "[\"M2010J19SC\"]");
            if(TextUtils.equals("*",config)){
                return true;
            }
            return isListContainStr(config, Build.getMODEL());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isOpenOrientationOptimize(){
        return getBooleanConfig(RACE_ORIENTATION_OPTIMIZE,true);
    }

    public static  boolean isInCameraOptimizeWhiteList(){
        try {
            // The empty default never matches in isListContainStr, so no device is whitelisted
            // unless the key is configured.
            String config = getConfig(CAMERA_PIC_OPTIMIZE_WHILE_LIST, "");
            if(TextUtils.equals("*",config)){
                return true;
            }
            return isListContainStr(config, Build.getMODEL());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A listed app key turns the engine off. "*" returns true and turns it on for every app.
     */
    public static  boolean isRaceOpen(String appKey){
        String config = getConfig(RACE_CLOSE_LIST, "[\"tb_message_cc\",\"tb_message_bc\",\"tmallu\"]");
        if(TextUtils.equals("*",config)){
            return true;
        }
        return !isListContainStr(config, appKey);
    }

    public static  Map<Integer,Integer> getBeautySwitchConfig(){
        // Each "type|value" item becomes an entry, for example "4|1" becomes 4 → 1.
        String config = getConfig(DEFAULT_BEAUTY_SWITCH, "[\"0|1\",\"1|1\",\"4|1\",\"9|1\"]");

        return parseStringToMap(config);
    }

    /**
     * Returns defValue when the key is absent or its value is not an integer.
     */
    public static  int getVideoExportConfig(int defValue){
        return getIntConfig(CONFIG_EXPORT, defValue);
    }

    public static String getOldRenderBeautyResource(String defValue){
        return getConfig(OLD_RENDER_BEAUTY_RESOURCE, defValue);
    }

    /**
     * Public, so callers can read any key in the group with their own default.
     */
    public static  String getConfig(String key, String defaultValue) {
        OrangeConfig instance = OrangeConfig.getInstance();
        return instance.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }


    private static boolean getBooleanConfig(String key, boolean defValue) {
        return getBooleanConfig(OrangeConfig.getInstance(), key, defValue);
    }

    private static boolean getBooleanConfig(OrangeConfig instance, String key, boolean defValue) {
        // The default is passed as "true"/"false", so an absent key returns defValue. Any value
        // other than "true" (ignoring case) reads as false.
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


    private static int getIntConfig(String key, int defValue) {
        // A null default lets the method tell an absent key apart from a configured one. For
        // example "720" gives 720, while "abc" falls back to defValue.
        String value = getConfig(key, null);
        if (null == value) {
            return defValue;
        }
        return getInt(value, defValue);
    }

    /**
     * Any parse failure, including a null value, leaves defValue in place.
     */
    private static int getInt(String value, int defValue) {
        int result = defValue;
        try {
            result = Integer.parseInt(value);
        } catch (Throwable t) {
        }
        return result;
    }



    /**
     * Returns false for a null or empty list or str. Malformed JSON, or a null parse result that
     * fails in the loop, is logged and also gives false.
     */
    private static boolean isListContainStr(String listString,String str){
        boolean isContain=false;
        if (!TextUtils.isEmpty(listString)&&!TextUtils.isEmpty(str)) {
            try {
                List<String> list = JSON.parseArray(listString, String.class);
                for (String item : list) {
                    if(str.equalsIgnoreCase(item)){
                        isContain=true;
                        break;
                    }
                }
            }catch (Exception e){
                Log.fe("Taopai",e,"");
            }
        }
        return isContain;
    }



    /**
     * The key falls back to -10000 and the value to 0 when unparsable, and a repeated key keeps
     * the last value. The result is null if the JSON yields null or parsing throws first, and a
     * later throw returns the entries added so far.
     */
    private static Map<Integer, Integer> parseStringToMap(String string) {
        Map<Integer, Integer> map = null;
        try {
            List<String> list = JSON.parseArray(string, String.class);
            if (list == null) {
                return null;
            }

            map = new ConcurrentHashMap<>();
            for (String item : list) {
                String[] itemArr = item.split("\\|");
                if (itemArr != null && itemArr.length == 2) {
                    int effectType = getInt(itemArr[0], -10000);
                    int price=getInt(itemArr[1], 0);
                    map.put(effectType,price);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the unchecked cast performs no check, so the original Throwable
        // propagates without a throws clause. The RuntimeException return type only lets callers
        // write "throw sneakyThrow(t)", since the method never returns normally.
        throw (T) thrown;
    }

}
