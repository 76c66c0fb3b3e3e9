/*
 * Maps package URLs and app ids to folders under the app's internal files directory, deletes those
 * folders, and reads cache-package settings out of app and plugin models. Package URLs are hashed
 * by packageUrl2FileName to get folder names. getDir and getPluginDir create their folders on
 * first use, so each path getter returns a path whose parent exists. The parse methods read the
 * "cacheInfo" object from a model's extend info and keep only its first key.
 */
package com.alibaba.triver.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResUtils {

    /**
     * Name of the folder under Context.getFilesDir() that holds all app and plugin folders.
     */
    private static final String DIR = "triver";

    public static final String TAG = "TriverRes";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Resolves files/triver/<hash of packageUrl>; only the parent is created here, not the package
     * folder itself.
     */
    public static String getPathByPackageUrl(@NonNull String packageUrl) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File dir = new File(getDir(context), packageUrl2FileName(packageUrl));
        return dir.getAbsolutePath();
    }

    /**
     * An app's own directory under files/triver, named by its app id.
     */
    public static String getPathByAppId(@NonNull String appId) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File dir = new File(getDir(context), appId);
        return dir.getAbsolutePath();
    }

    /**
     * Uses the same hashing as getPathByPackageUrl but under files/triver/plugin, so an app and a
     * plugin with the same URL land in separate folders.
     */
    public static String getPluginPathByPackUrl(String packageUrl) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File dir = new File(getPluginDir(context), packageUrl2FileName(packageUrl));
        return dir.getAbsolutePath();
    }

    /**
     * Makes files/triver, with any missing parents, when absent; the result of mkdirs is not
     * checked, so the path is returned even if creation failed.
     */
    public static String getDir(Context context) {
        File dir = new File(context.getFilesDir() + File.separator + DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getPluginDir(Context context) {
        File dir = new File(context.getFilesDir() + File.separator + DIR + File.separator + "plugin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * getPathByPackageUrl, getPluginPathByPackUrl and deleteApp all go through here, so changing
     * the hashing moves every stored package.
     */
    public static String packageUrl2FileName(@NonNull String packageUrl) {
        return CommonUtils.MD5(packageUrl);
    }

    public static void deleteApp(Context context, String packageUrl) {
        String fileName = packageUrl2FileName(packageUrl);

        // With an empty name, appCacheDir would point at the triver folder itself and the whole
        // tree would be deleted.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File appCacheDir = new File(getDir(context), fileName);
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory; delete results are ignored.
     */
    public static void deleteFile(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                deleteFile(f);
            }
            dir.delete();// 删除目录本身
        } else {
            dir.delete();// 删除文件
        }
    }


    /**
     * Holds one plugin's cacheInfo entry: its first key as name and that key's object as config.
     */
    public static class PackPluginData {
        public String name;
        public JSONObject config;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    /**
     * Returns a map with zero or one entry, holding only the key the cacheInfo key set yields
     * first; missing extend info or an empty cacheInfo gives an empty map.
     */
    public static HashMap<String, JSONObject> parsePackData(AppModel appModel) {
        JSONObject other = appModel.getExtendInfos();
        HashMap<String, JSONObject> packPlugin = new HashMap<>();
        if (other != null) {
            JSONObject packData = other.getJSONObject("cacheInfo");
            if (packData != null && packData.keySet().size() != 0) {
                String key = packData.keySet().iterator().next();
                packPlugin.put(key, packData.getJSONObject(key));
            }
        }
        return packPlugin;
    }

    public static HashMap<String, JSONObject> parsePackPluginData(List<PluginModel> pluginModels) {
        //顺序遍历列表，后层应用会覆盖前面应用的配置
        HashMap<String, JSONObject> packPlugin = new HashMap<>();
        // Models without usable cacheInfo come back null and are skipped.
        for (int pit = 0; pit < pluginModels.size(); pit++) {
            PackPluginData data = parseSinglePackPluginData(pluginModels.get(pit));
            if (data != null) {
                packPlugin.put(data.name, data.config);
            }
        }

        return packPlugin;
    }

    /**
     * Does the same lookup as parsePackData for one plugin, but returns null instead of an empty
     * result when extend info or cacheInfo is absent or empty.
     */
    public static PackPluginData parseSinglePackPluginData(PluginModel pluginModel) {
        JSONObject other = pluginModel.getExtendInfo();
        if (other != null) {
            JSONObject packData = other.getJSONObject("cacheInfo");
            if (packData != null && packData.keySet().size() != 0) {
                PackPluginData data = new PackPluginData();
                data.name = packData.keySet().iterator().next();
                data.config = packData.getJSONObject(data.name);
                return data;
            }
        }
        return null;
    }

}
