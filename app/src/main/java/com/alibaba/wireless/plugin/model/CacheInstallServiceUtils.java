/*
 * Holds one install-service JSONObject for the whole process, in an instance created lazily with
 * double-checked locking. saveInstallService ignores null, so only clearInstallService empties the
 * slot, and getInstallService returns null until a save or after a clear.
 */
package com.alibaba.wireless.plugin.model;

import com.alibaba.fastjson.JSONObject;

public class CacheInstallServiceUtils {

    private JSONObject installServiceModel;

    private static CacheInstallServiceUtils installServiceUtils;

    private CacheInstallServiceUtils(){}

    public static CacheInstallServiceUtils getInstance(){
        if (installServiceUtils == null){
            synchronized (CacheInstallServiceUtils.class){
                if (installServiceUtils == null){
                    installServiceUtils = new CacheInstallServiceUtils();
                }
            }
        }

        return installServiceUtils;
    }

    public void saveInstallService(JSONObject jsonObject){
        if (jsonObject == null){
            return ;
        }

        // Each save replaces the previous object; nothing is merged.
        installServiceModel = jsonObject;
    }

    public JSONObject getInstallService(){
        return installServiceModel;
    }

    public void clearInstallService(){
        installServiceModel = null;
    }

}
