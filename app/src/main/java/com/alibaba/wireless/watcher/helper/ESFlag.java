/*
 * Gates optional data collection on marker files in a fixed .es directory under the app's external
 * files path. The directory check runs once, when the class loads, through JsonParams.exists; when
 * it is false, checkFlag answers false for every flag. checkFlag caches each flag's file check in
 * a concurrent map. readFlag reads a marker's content only when checkFlag reports it, putFlag
 * creates an empty marker, and removeFlag deletes one, then the directory if that leaves it empty.
 */
package com.alibaba.wireless.watcher.helper;

import params.JsonParams;

import android.taobao.zenlarex.extra.uc.h;

import androidx.annotation.Keep;

import com.alibaba.wireless.watcher.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description:
 * 通过 .es 目录下的标志文件控制额外数据的采集，标志是否存在的结果会被缓存
 */
@Keep
public class ESFlag {
    private final static String TAG = "ES_";
    private final static String TMP_DIR = "/sdcard/Android/data/com.alibaba.wireless/files/.es/";

    private final static boolean dirExit = isDirExit();
    public static final String SAVE_APM_FLAG = ".save_apm_data";

    private final static Map<String, Boolean> flagMap = new ConcurrentHashMap<>();


    public static boolean checkFlag(String flag){
        if(!dirExit){
            return false;
        }

        // Once a flag is cached, later calls return that value without touching the disk, even if
        // putFlag or removeFlag changes the file afterwards.
        Boolean flagValue = flagMap.get(flag);
        if(flagValue != null){
            return flagValue;
        }
        File flagFile = new File(TMP_DIR, flag);
        boolean isExit = flagFile.exists();
        flagMap.put(flag, isExit);
        return isExit;
    }

    private static boolean isDirExit(){
        return JsonParams.exists(TMP_DIR);
    }

    public static void putFlag(String flag){
        File flagFile = new File(TMP_DIR, flag);
        if(flagFile.exists()){
            return;
        }
        File parent = flagFile.getParentFile();
        // Missing parent directories are created first, so createNewFile can succeed on a fresh
        // device; an IOException is only printed and the flag stays absent.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            flagFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFlag(String flag){
        if(checkFlag(flag)){
            return FileUtils.readFile(new File(TMP_DIR, flag));
        }
        return null;
    }

    public static void removeFlag(String flag){
        File flagFile = new File(TMP_DIR, flag);
        if(flagFile.exists()){
            flagFile.delete();
            File parent = flagFile.getParentFile();
            // list() returns null when the directory cannot be listed; null and empty both lead to
            // deleting the directory.
            String[] list = parent.list();
            if(list == null || list.length == 0){
                parent.delete();
            }
        }
    }

    public static String tag(String constTag) {
        return h.a(TAG, constTag);
    }

}
