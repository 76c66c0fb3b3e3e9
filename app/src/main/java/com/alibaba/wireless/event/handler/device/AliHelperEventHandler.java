/*
 * Exposes device and app details to a plugin bridge as named actions, such as device identifiers,
 * the MAC address, server time, buyer role, push switches and the current page's launch extras,
 * plus two actions that open push settings screens. Each @Action method fetches one value, wraps
 * it in PluginParams and reports it through PluginMtopHelper as success or failure on the caller's
 * callback. The class keeps no instance state, so actions can be called in any order. It registers
 * under the name in NAME with global scope, and its lifecycle hooks do nothing.
 */
package com.alibaba.wireless.event.handler.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.event.util.NotificationsUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import plugin.request.PluginParams;

import plugin.util.PluginMtopHelper;

import device.DeviceIdProvider;

import role.SellerChecker;

import utdid.UtdIdHelper;

public class AliHelperEventHandler implements IPlugin{

    /**
     * getPluginName returns this, so it is the name the plugin is registered under.
     */
    public static final String NAME = "device";

    /**
     * Runs a shell command that prints the wlan0 address file and keeps the trimmed first line of
     * its output. Returns null when there is no output or reading throws IOException, so callers
     * must handle null.
     */
    private String getMac() {
        String mac = null;
        Process process = null;
        LineNumberReader input = null;
        try {
            mac = null;
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // The loop ends on the first non-null line through the break, or at end of stream when
            // the command printed nothing.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return mac;
    }

    /**
     * Always succeeds, putting a Boolean (not a string) under isBuyer from SellerChecker.
     */
    @Action(action = "isBuyer")
    public void getBuyerInfo(@CallbackParam IPluginCallback callback) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (SellerChecker.isBuyer()) {
            values.put("isBuyer", Boolean.TRUE);
        } else {
            values.put("isBuyer", Boolean.FALSE);
        }
        PluginParams pgParams = new PluginParams();
        pgParams.replaceAll(values);
        PluginMtopHelper.notifySuccess(callback, pgParams);
    }


    /**
     * A null or empty id fails with CANT_GET; otherwise the id is sent under deviceId.
     */
    @Action(action = "getDeviceId")
    public void getDeviceId(@CallbackParam IPluginCallback callback) {
        PluginParams addParams = new PluginParams();
        String deviceId = DeviceIdProvider.get().fetchDeviceId(AppUtil.getApplication());
        if(TextUtils.isEmpty(deviceId)){
            addParams.hasValues = false;
            PluginMtopHelper.notifyFailed("CANT_GET", callback);
        }else{
            addParams.putParam("deviceId", deviceId);
            addParams.hasValues = true;
            PluginMtopHelper.notifySuccess(callback, addParams);
        }
    }

    /**
     * Unlike the other getters, an empty IMEI is reported through notifySuccess with a result
     * entry of CANT_GET, and only when callback is non-null. The non-empty path passes callback
     * without that check.
     */
    @Action(action = "getIMEI")
    public void getIMEI(@ContextParam Context context, @CallbackParam IPluginCallback callback) throws Throwable {
        PluginParams addParams = new PluginParams();
        // The context must return a TelephonyManager for TELEPHONY_SERVICE, and the read goes
        // through the aopsdk wrapper rather than calling the manager directly.
        String imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId((((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))));
        if(TextUtils.isEmpty(imei)){
            addParams.hasValues = false;
            if(callback != null) {
                PluginParams failParams = new PluginParams();
                if (!TextUtils.isEmpty("CANT_GET")) {
                    failParams.values.put("result", "CANT_GET");
                }
                PluginMtopHelper.notifySuccess(callback, failParams);
            }
        }else{
            addParams.putParam("imei", imei);
            addParams.hasValues = true;
            PluginMtopHelper.notifySuccess(callback, addParams);
        }
    }

    @Action(action = "getMAC")
    public void getMAC(@CallbackParam IPluginCallback callback) {
        PluginParams addParams = new PluginParams();
        // getMac may return null; TextUtils.isEmpty treats null and "" alike, so both fail with
        // CANT_GET.
        String mac = getMac();
        if(TextUtils.isEmpty(mac)){
            addParams.hasValues = false;
            PluginMtopHelper.notifyFailed("CANT_GET", callback);
        }else{
            addParams.putParam("mac", mac);
            addParams.hasValues = true;
            PluginMtopHelper.notifySuccess(callback, addParams);
        }
    }

    @Action(action = "getServerTime")
    public void getServerTime(@CallbackParam IPluginCallback callback){
        PluginParams addParams = new PluginParams();
        long serverTime = TimeStampManager.getServerTime();
        // Zero is taken to mean the server time is not known yet. Any other value, negative
        // included, is passed through as a long.
        if(serverTime == 0L){
            addParams.hasValues = false;
            PluginMtopHelper.notifyFailed("CANT_GET", callback);
        }else{
            addParams.putParam("serverTime", serverTime);
            addParams.hasValues = true;
            PluginMtopHelper.notifySuccess(callback, addParams);
        }
    }

    /**
     * Both flags are sent as the strings "true" or "false", not as Booleans, so a caller comparing
     * against booleans will not match.
     */
    @Action(action = "isEnablePush")
    public void isEnablePush(@CallbackParam IPluginCallback callback){
        Application context = AppUtil.getApplication();
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        //系统push是否开启
        boolean enableSysPush = notification.areNotificationsEnabled();
        //wangwang 设置下push开关
        boolean enableAppPush = NotificationsUtils.isEnableInApp();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("enableAppPush", enableAppPush +"");
        map.put("enableSysPush", enableSysPush + "");
        PluginMtopHelper.notifySuccess(callback, new PluginParams(map));
    }

    @Action(action = "openPushSetting")
    public void openPushSetting(@ContextParam Context context, @Param("type") String type, @CallbackParam
            IPluginCallback callback){
        // Calling equals on the literal keeps a null type out of a NullPointerException; null or
        // any value other than app or sys fails with HY_FAILED.
        if("app".equals(type)){
            //应用设置参数
            NotificationsUtils.startWWSetting(context);
            PluginMtopHelper.notifySuccessEmpty(callback);
        }else if("sys".equals(type)){
            //系统设置
            NotificationsUtils.startAppSetting(context);
            PluginMtopHelper.notifySuccessEmpty(callback);
        }else{
            PluginMtopHelper.notifyFailed("HY_FAILED", callback);
        }
    }

    @Action(action = "getUtdId")
    public void getUTDID(@CallbackParam final IPluginCallback callback){
        // utdid starts empty so it has a value on the null-application path, which fails with
        // HY_FAILED. An empty utdid from UtdIdHelper fails with HY_EXCEPTION instead.
        Application context = AppUtil.getApplication();
        String utdid = "";
        if(context != null) {
            utdid = UtdIdHelper.get(context).utdid;

            if (TextUtils.isEmpty(utdid)) {
                PluginMtopHelper.notifyFailed("HY_EXCEPTION", callback);
            } else {
                PluginParams params = new PluginParams();
                params.putParam("utdid", utdid);
                PluginMtopHelper.notifySuccess(callback, params);
            }
        }else{
            PluginMtopHelper.notifyFailed("HY_FAILED", callback);
        }
    }

    /**
     * Copies every extra of the hosting activity's launch intent into the result, keyed as in the
     * Bundle. With no extras it succeeds with an empty map. A context that is not an Activity, or
     * a null intent, throws inside the try and is reported as HY_EXCEPTION.
     */
    @Action(action = "getPageMetaInfo")
    public void getPageMetaInfo(@ContextParam Context context, @CallbackParam IPluginCallback callback) {
        try{
            Intent intent = ((Activity) context).getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle == null){
                PluginMtopHelper.notifySuccess(callback, new PluginParams(new HashMap<String, Object>()));
                return;
            }
            Set<String> set = bundle.keySet();
            HashMap<String, Object> map = new HashMap<>();
            for (String key : set) {
                map.put(key, bundle.get(key));
            }
            PluginMtopHelper.notifySuccess(callback, new PluginParams(map));
        }catch(Exception exp){
            PluginMtopHelper.notifyFailed("HY_EXCEPTION", callback);
        }

    }

    @Override
    public PluginScope getPluginScope(){
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName(){
        return NAME;
    }

    /**
     * Empty, since the handler holds no state to set up or release.
     */
    @Override
    public void onCreate(){}

    @Override
    public void onDestroy(){}
}
