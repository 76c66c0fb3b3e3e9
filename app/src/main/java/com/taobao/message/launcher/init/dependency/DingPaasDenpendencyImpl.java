/*
 * Supplies host values for the messaging SDK. It converts between target types, account prefixes
 * and biz domains using one table: "3", "cntaobao", "taobao"; "8", "cnalichn", "cbu"; "9",
 * "cnnotify", "notify"; "10", "enaliint", "icbu". Input outside the table falls back to the taobao
 * entry. It also gives fixed locale and time-zone strings, device and app details, a cached
 * private storage directory, and a UT proxy that forwards metrics to the configured monitor
 * adapter.
 */
package com.taobao.message.launcher.init.dependency;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.host.IUTProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DingPaasDenpendencyImpl {


    /**
     * Cached by getIMPaaSFilePath on its first call; while it is empty, the directory is looked up
     * again.
     */
    private String iMPaaSFilePath;

    private static final String DINGPAAS_SDK_DATA_DIR_NAME = "dingpaas_sdk";

    /**
     * Static, so callers need no instance. Any value outside "3", "8", "9" and "10", including
     * null, yields "cntaobao"; release builds also log it.
     */
    public static String prefixFromTargetType(String targetType){
        if (TextUtils.equals(targetType,"3")){
            return "cntaobao";
        } else if (TextUtils.equals(targetType,"8")){
            return "cnalichn";
        } else if (TextUtils.equals(targetType,"9")){
            return "cnnotify";
        } else if (TextUtils.equals(targetType,"10")){
            return "enaliint";
        }
        else {
            if (Env.isDebug()) {
                new RuntimeException("domainFromTargetype targetType is error " + targetType);
            } else {
                MessageLog.e("NewDependencyImpl","domainFromTargetype targetType error " + targetType);
            }
        }
        return "cntaobao";

    }

    /**
     * Exact, case-sensitive match, for example "cnalichn" gives "cbu"; anything else gives
     * "taobao" without logging.
     */
    public String bizDomainFromPrefix(String prefix) {
        if (TextUtils.equals(prefix,"cntaobao")) {
            return "taobao";
        } else if (TextUtils.equals(prefix,"cnalichn")) {
            return "cbu";
        } else if (TextUtils.equals(prefix,"enaliint")) {
            return "icbu";
        } else if (TextUtils.equals(prefix,"cnnotify")) {
            return "notify";
        }

        return "taobao";
    }


    /**
     * Matches prefixFromTargetType followed by bizDomainFromPrefix, for example "8" gives
     * "cnalichn" and then "cbu". Unknown types give "taobao", with a log line in release builds.
     */
    public String bizDomainFromType(String targetType) {
        if (TextUtils.equals(targetType, "3")) {
            return "taobao";
        } else if (TextUtils.equals(targetType, "8")) {
            return "cbu";
        } else if (TextUtils.equals(targetType, "9")) {
            return "notify";
        } else if (TextUtils.equals(targetType, "10")) {
            return "icbu";
        }
        if (Env.isDebug()) {
            new RuntimeException("domainFromTargetype targetType is error " + targetType);
        } else {
            MessageLog.e("NewDependencyImpl", "domainFromTargetype targetType error " + targetType);
        }
        return "taobao";
    }

    /**
     * Same table and fallback as the static prefixFromTargetType, as an instance method.
     */
    public String domainFromTargetType(String targetType){
        if (TextUtils.equals(targetType,"3")){
            return "cntaobao";
        } else if (TextUtils.equals(targetType,"8")){
            return "cnalichn";
        } else if (TextUtils.equals(targetType,"9")){
            return "cnnotify";
        } else if (TextUtils.equals(targetType,"10")){
            return "enaliint";
        }
        else {
            if (Env.isDebug()) {
                new RuntimeException("domainFromTargetype targetType is error " + targetType);
            } else {
                MessageLog.e("NewDependencyImpl","domainFromTargetype targetType error " + targetType);
            }
        }
        return "cntaobao";

    }

    /**
     * Inverse of bizDomainFromPrefix; an unknown domain gives "cntaobao" without logging.
     */
    public String prefixFromBizDomain(String bizDomain) {
        if (TextUtils.equals(bizDomain, "taobao")) {
            return "cntaobao";
        } else if (TextUtils.equals(bizDomain, "cbu")){
            return "cnalichn";
        } else if (TextUtils.equals(bizDomain,"icbu")){
            return "enaliint";
        } else if (TextUtils.equals(bizDomain,"notify")) {
            return "cnnotify";
        }
        return "cntaobao";
    }

    /**
     * Matching ignores case, so "CNALICHN" gives "8". A null, empty or unknown domain is logged in
     * every build and gives "3".
     */
    public String targetTypeFromDomain(String domain){
        if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("cntaobao")){
            return "3";
        }else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("cnalichn")){
            return "8";
        }else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("cnnotify")){
            return "9";
        }else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("enaliint")) {
            return "10";
        } else {
            if (Env.isDebug()){
                MessageLog.e("NewDependencyImpl","targetTypeFromDomain domain is error " + domain);
            } else {
                MessageLog.e("NewDependencyImpl","targetTypeFromDomain error "+domain);
            }
        }
        return "3";

    }

    /**
     * Inverse of bizDomainFromType; an unknown domain gives "3" without logging.
     */
    public String typeFromBizDomain(String bizDomain) {
        if (TextUtils.equals(bizDomain, "taobao")) {
            return "3";
        } else if (TextUtils.equals(bizDomain, "cbu")){
            return "8";
        } else if (TextUtils.equals(bizDomain,"icbu")){
            return "10";
        } else if (TextUtils.equals(bizDomain,"notify")) {
            return "9";
        }
        return "3";
    }

    public String getAppLocale() {
        return "zh_CN";
    }

    public String getAppName() {
        // The seller app reports a different app name from the buyer app.
        if (AppUtil.isSeller()){
            return "1688shangjiaban";
        } else {
            return "alibaba";
        }
    }

    public String getDeviceId() {
        return Env.getUtDeviceId();
    }

    public String getDeviceLocale() {
        return "zh_CN";
    }

    public String getDeviceName(){
        return ApplicationBuildInfo.getDeviceBrand();
    }

    public String getDeviceType(){
        return ApplicationBuildInfo.getSystemModel();
    }

    public String getIMPaaSFilePath() {
        // Context.getDir creates the private directory if needed; the exists check is a second
        // guard.
        if (TextUtils.isEmpty(iMPaaSFilePath)){
            File file = Env.getApplication().getDir(DINGPAAS_SDK_DATA_DIR_NAME, Context.MODE_PRIVATE);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e){
                // A failure is rethrown only in debug builds. Release builds go on and cache the
                // path anyway.
                if (Env.isDebug() ){
                    throw e;
                }
            }
            iMPaaSFilePath = file.getAbsolutePath();
            MessageLog.e("NewDependencyImpl"," getIMPaaSFilePath path is " + iMPaaSFilePath);
        }


        return iMPaaSFilePath;
    }

    public String getOSName(){
        return "Android";
    }

    public String getOSVersion(){
        return ApplicationBuildInfo.getSystemVersion();
    }

    public String getPaasAppKey() {
        return Env.getDingPaasAppkey();
    }

    public String getTimeZone(){
        return "Asia/Shanghai";
    }

    public IUTProxy getUTProxy(){
        // A new proxy object is built on each call; it keeps no state of its own.
        return new IUTProxy() {
            @Override
            public void commitCount(String pageName, String eventId, int num, Map<String, String> map) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitCount(" + pageName + "," + eventId + "," + num + "," + map);
                }
                // With an empty or null map, the overload without dimensions is used. Otherwise
                // the map is sent as a JSON string, for example {"k":"v"}.
                if (CollectionUtil.isEmpty(map)) {
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(pageName, eventId, num);
                } else {
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(pageName, eventId, JSON.toJSONString(map), num);
                }
            }
            @Override
            public void commitFail(String pageName, String eventId, int num, String str, Map<String, String> map) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitSuccess(" + pageName + "," + eventId + "," + num + "," + str + "," +map);
                }
                if (CollectionUtil.isEmpty(map)) {
                    // The count is sent as a string. When there is a map, its JSON comes before
                    // the count.
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(pageName, eventId, String.valueOf(num) ,str);
                } else {
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(pageName, eventId, JSON.toJSONString(map) ,String.valueOf(num) ,str);
                }
            }
            @Override
            public void commitStat(String pageName, String eventId, Map<String, String> map, Map<String, Double> map2) {
                // Logged in every build, and both maps are passed on without turning them into
                // JSON.
                MessageLog.i("UTProxy", "commitStat(" + pageName + "," + eventId + "," + map + "," + map2);
                ConfigManager.getInstance().getMonitorAdapter().commitStat(pageName, eventId, map, map2);
            }
            @Override
            public void commitSuccess(String pageName, String eventId, Map<String, String> map) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitSuccess(" + pageName + "," + eventId + "," + map);
                }
                if (CollectionUtil.isEmpty(map)) {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(pageName, eventId);
                } else {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(pageName, eventId, JSON.toJSONString(map));
                }
            }
            @Override
            public void registerStat(String pageName, String eventId, List<String> measureFields, List<String> dimensionFields) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "registerStat(" + pageName + "," + eventId + "," + measureFields + "," + dimensionFields);
                }
                // Registers the metric's measure and dimension field lists with the monitor
                // adapter.
                ConfigManager.getInstance().getMonitorAdapter().register(pageName, eventId, measureFields, dimensionFields);
            }
        };
    }

    public boolean isAlwaysRoamMsgInSingleConv() {
        //卖家版直接拉取漫游消息
        return Env.isSellerApp();
    }

}
