/*
 * Exposes device, account, storage and system utilities to web pages. handler switches on the
 * action in args[0], reads options from args[1] (JSON for most actions), and writes any answer
 * into the data map of a WvResult that is marked successful for every action, unknown ones
 * included. execute answers only isBuyer through the WindVane callback and returns false for
 * anything else. Contact saving and vibration act on the passed Context, while identifiers, time
 * and cache values come from app-wide singletons and AliConfig.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge.forwing;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.AliWvToastHandler;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.util.ContactUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ToolHandler extends AliWvApiPlugin implements AliWvJsInterface {
    @Override
    public WvResult handler(AliWvContext context, String... args) {
        String action = args[0];
        WvResult result = new WvResult();
        Map<String, Object> rs = new HashMap<String, Object>();
        result.setData(rs);
        Context basecontext = context.getBaseContext();
        if (action.equals("hasShortcut")) {//判断是否创建过快捷方式
            // A null args[1] skips the check and leaves hasShortCut absent; otherwise the flag is
            // the string "true" or "false", not a boolean.
            JSONObject params = args[1] != null ? JSONObject.parseObject(args[1]) : null;
            if (params != null) {
                String title = params.getString("title");
                rs.put("hasShortCut", Boolean.toString(LauncherUtil.hasShortcutNotToast(context.getBaseContext(), title)));
            }
        } else if (action.equals("createShortcut")) {//创建快捷方式
            if (args[1] != null) {
                JSONObject params = JSONObject.parseObject(args[1]);
                String iconUrl = params.getString("icon");
                String title = params.getString("title");
                String toCompany = params.getString("companyurl");
                UIUtil.createShortCut(basecontext, iconUrl, title, toCompany);
            }
        } else if (action.equals("saveContactInfo")) {//保存通讯录信息
            if (args[1] != null) {
                JSONObject params = JSONObject.parseObject(args[1]);
                String name = params.getString("name");
                String telno = params.getString("telno");
                String mobileno = params.getString("mobileno");
                // A match on either number stops the save and only shows a toast, so no partial
                // contact is written.
                if (ContactUtil.isPeopleExist(basecontext, telno) || ContactUtil.isPeopleExist(basecontext, mobileno)) {//该号码已经被保存
                    new AliWvToastHandler().tip(basecontext, "该号码已经存在");
                } else {
                    ContentValues values = new ContentValues();
                    // An empty raw contact row is inserted first because its generated id is what
                    // the name and number rows attach to.
                    Uri rawContactUri = basecontext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    long id = ContentUris.parseId(rawContactUri);
                    // Each field is written only when non-empty, so a contact may end up with just
                    // a name or a single number.
                    if (!TextUtils.isEmpty(name)) {
                        ContactUtil.saveContactName(basecontext, name, id);
                    }
                    if (!TextUtils.isEmpty(telno)) {
                        ContactUtil.saveContactTelNumber(basecontext, telno, id);
                    }
                    if (!TextUtils.isEmpty(mobileno)) {
                        ContactUtil.saveContactMobileNumber(basecontext, mobileno, id);
                    }
                    new AliWvToastHandler().tip(basecontext, "保存联系人成功");
                }
            }
        } else if (action.equals("getDeviceID")) {//获取设备Id
            String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(basecontext);
            rs.put("deviceid", deviceId);
        } else if (action.equals("getUserID")) {//获取用户Id
            String userId = LoginStorage.getInstance().getUserId();
            rs.put("userid", userId);
        } else if (action.equals("getAppVersion")) {//返回版本号
            String appVersion = AliBaseApplication.getInstance().getV5Version();
            // Prefixed with the platform: version "5.0" is returned as "Android_5.0".
            rs.put("appversion", "Android_"+appVersion);
        } else if (action.equals("getPhoneType")) {
            String phoneType = AliConfig.getPhoneType();
            rs.put("phonetype", phoneType);
        } else if (action.equals("getServerTime")) {//获取服务器时间
            // Server time as the decimal string of the long value.
            String servertime = String.valueOf(TimeStampManager.getServerTime());
            rs.put("servertime", servertime);
        } else if (action.equals("getImei")) {//获取imei
            String imei = AliConfig.getOsImei();
            rs.put("imei", imei);
        } else if (action.equals("getCacheKey")) {//返回本地储存的cachekey对应的value，对应一个字符串值
            // args[1] is the key itself, not JSON.
            String key = args[1];
            String content = AliConfig.getCacheKeyContent(key);
            rs.put("content", content);
        } else if (action.equals("putCacheKey")) {//保存键值对
            JSONObject params = JSONObject.parseObject(args[1]);
            // Input that parses to null yields "fail"; otherwise each top-level key is stored with
            // its value read as a string.
            if (params == null) {
                rs.put("result", "fail");
            } else {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    AliConfig.putCacheKeyContent(key, params.getString(key));
                }
                rs.put("result", "success");
            }
        } else if (action.equals("shake")) {//触发震动
            String time = args[1];
            // Duration in milliseconds: "500" vibrates for 500 ms, while an empty or non-numeric
            // value keeps the 3000 ms default because the parse error is caught.
            long triggeTime = 3000;
            if (!TextUtils.isEmpty(time)) {
                try {
                    triggeTime = Long.parseLong(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Vibrator vib = (Vibrator) basecontext.getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(triggeTime);
        }
        result.success = true;
        return result;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // The answer is a map with a boolean isbuyer, sent as the string form of a successful
        // WvResult; other actions return false without calling back.
        if (action.equals("isBuyer")) {//判断是否是买家
            boolean isBuyer = MyAliTools.isBuyer();
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (isBuyer) {
                map.put("isbuyer", true);
            } else {
                map.put("isbuyer", false);
            }
            WvResult ret = new WvResult();
            ret.setSuccess(true);
            ret.data = map;
            wvCallBackContext.success(ret.toString());
            return true;
        }
        return false;
    }
}
