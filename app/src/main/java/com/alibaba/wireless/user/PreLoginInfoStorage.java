/*
 * Keeps the last login's type, nick and head picture, plus privacy-dialog and report timestamps,
 * in the private SharedPreferences file "wirelessPreLoginInfo" through one lazily built instance.
 * savePreLoginInfo builds the login record from LoginStorage and the login Intent. getPreLoginInfo
 * and getPreLoginInfoToComponent read the record back only when all three values are non-empty,
 * and the latter renames the login type for a component. Writes use apply, so they reach disk
 * asynchronously while later reads in the same process see them at once.
 */
package com.alibaba.wireless.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.HashMap;

/**
 * 缓存登录历史信息：登录方式、用户头像、用户昵称。
 */
public class PreLoginInfoStorage {

    /**
     * Every method shares this one preferences file, so clearPreLoginInfo also wipes the
     * timestamps and the dialog flag.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Runs on the first getInstance call, so DataProviderFactory must already return an
     * application context by then.
     */
    private PreLoginInfoStorage() {
        sharedPreferences = DataProviderFactory.getApplicationContext().getSharedPreferences("wirelessPreLoginInfo", Context.MODE_PRIVATE);
    }

    private static class PreLoginInfoStorageInstance {
        private static final PreLoginInfoStorage single = new PreLoginInfoStorage();
    }

    public static PreLoginInfoStorage getInstance() {
        return PreLoginInfoStorageInstance.single;
    }



    /**
     * Stamps the privacy-dialog time first, even when extraLoginParams is null or the login record
     * is not written.
     */
    public void savePreLoginInfo(Intent extraLoginParams) {
        //记录隐私授权弹窗的展示时间
        saveLastPrivacyDialogTime();
        //判断是否命中灰度实验
        if (!isHitExperiment()) {
            return;
        }

        // 记录登录信息
        if (extraLoginParams != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // "tokenlogin" 记录为 "alipayAso"
            if ("tokenlogin".equals(LoginStorage.getInstance().getLoginType())) {
                edit.putString("loginType", "alipayAso");
            } else {
                // Other types are stored as LoginStorage returns them, e.g. "smsLogin" stays
                // "smsLogin".
                edit.putString("loginType", LoginStorage.getInstance().getLoginType());
                // When LoginStorage has no type, the Intent's "loginType" extra replaces the value
                // just put, and if that extra is "autoLogin" the method returns before apply, so
                // the type, nick and picture are not saved and the previous record stays.
                if(TextUtils.isEmpty(LoginStorage.getInstance().getLoginType())) {
                    // 自动登录方式不记录
                    if(TextUtils.equals(extraLoginParams.getStringExtra("loginType"), "autoLogin")) {
                        return;
                    }
                    edit.putString("loginType", extraLoginParams.getStringExtra("loginType"));
                }
            }
            // The nick comes from the Intent, but the head picture comes from LoginStorage.
            edit.putString("nick", extraLoginParams.getStringExtra("nick"));
            edit.putString("headPic", LoginStorage.getInstance().getHeadPicImage());
            edit.apply();
        }
    }

    /**
     * Returns null unless loginType, nick and headPic are all non-empty, otherwise returns a
     * three-entry map under the same keys.
     */
    public HashMap<String, String> getPreLoginInfo() {
        if (!isHitExperiment()) {
            return null;
        }

        if (TextUtils.isEmpty(sharedPreferences.getString("loginType", ""))
                || TextUtils.isEmpty(sharedPreferences.getString("nick", ""))
                || TextUtils.isEmpty(sharedPreferences.getString("headPic", ""))) {
            return null;
        }

        HashMap<String, String> map = new HashMap<>(3);
        String loginType = sharedPreferences.getString("loginType", "");
        String nick = sharedPreferences.getString("nick", "");
        String headPic = sharedPreferences.getString("headPic", "");
        if (TextUtils.isEmpty(loginType) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(headPic)) {
            Log.d("PreLoginInfoStorage", "getPreLoginInfo=null;" + "loginType:" + loginType + ";nick:" + nick + ";headPic:" + headPic);
            return null;
        }
        map.put("loginType", loginType);
        map.put("nick", nick);
        map.put("headPic", headPic);
        Log.d("PreLoginInfoStorage", "getPreLoginInfo=success;" + "loginType:" + loginType + ";nick:" + nick + ";headPic:" + headPic);
        return map;
    }

    /**
     * 返回组件所需格式的登录信息，
     * 将记录的登录方式映射为 memberLoginType 和 loginType
     */
    public HashMap<String, String> getPreLoginInfoToComponent() {
        // Unlike getPreLoginInfo, this method does not consult isHitExperiment.
        if (TextUtils.isEmpty(sharedPreferences.getString("loginType", ""))
                || TextUtils.isEmpty(sharedPreferences.getString("nick", ""))
                || TextUtils.isEmpty(sharedPreferences.getString("headPic", ""))) {
            return null;
        }
        HashMap<String, String> data = new HashMap<>(4);
        String loginType = sharedPreferences.getString("loginType", "");
        String nick = sharedPreferences.getString("nick", "");
        String headPic = sharedPreferences.getString("headPic", "");
        if (TextUtils.isEmpty(loginType) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(headPic)) {
            Log.d("PreLoginInfoStorage", "getPreLoginInfo=null;" + "loginType:" + loginType + ";nick:" + nick + ";headPic:" + headPic);
            return null;
        }
        // "alipayAso" maps to alipay/alipay and "simLogin" to sim/sim, "smsLogin" keeps
        // memberLoginType "smsLogin" but sets loginType "sim", and any other value is copied to
        // both keys.
        if ("alipayAso".equals(loginType)) {
            data.put("memberLoginType", "alipay");
            data.put("loginType", "alipay");
        } else if ("simLogin".equals(loginType)) {
            data.put("memberLoginType", "sim");
            data.put("loginType", "sim");
        } else if ("smsLogin".equals(loginType)) {
            data.put("memberLoginType", loginType);
            data.put("loginType", "sim");
        } else {
            data.put("memberLoginType", loginType);
            data.put("loginType", loginType);
        }
        // The stored nick and picture go out under the names nickName and userIcon, next to a
        // fixed isMemory value of "true".
        data.put("nickName", nick);
        data.put("userIcon", headPic);
        data.put("isMemory", "true");
        Log.d("PreLoginInfoStorage", "getPreLoginInfo=success;" + "loginType:" + loginType + ";nick:" + nick + ";headPic:" + headPic);
        return data;
    }

    /**
     * Removes every key in the file, including privacyTime, reportOtherAppsTime and
     * showPrivacyDialog, not only the login record.
     */
    public void clearPreLoginInfo() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 是否命中灰度实验
     *
     * @return true 命中；false 没命中
     */
    public boolean isHitExperiment() {
        // Returns true unconditionally, so the early returns in savePreLoginInfo and
        // getPreLoginInfo are never taken.
        return true;
    }

    /**
     * 记录上次弹窗展示的时间
     */
    public void saveLastPrivacyDialogTime() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("privacyTime", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * 获取上次弹窗展示的时间
     */
    public long getLastPrivacyDialogTime() {
        // Returns 0 if nothing was saved, so System.currentTimeMillis() minus this value then
        // equals the current epoch time.
        return sharedPreferences.getLong("privacyTime", 0);
    }

    /**
     * 记录上次上报用户其他登录身份的时间
     */
    public void saveLastReportOtherAppsInfoTime() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("reportOtherAppsTime", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * 获取上次上报用户其他登录身份的时间
     */
    public long getLastReportOtherAppsInfoTime() {
        // Also returns 0 until saveLastReportOtherAppsInfoTime has run once or after
        // clearPreLoginInfo.
        return sharedPreferences.getLong("reportOtherAppsTime", 0);
    }
    // 是否展示隐私弹窗
    public void setShowPrivacyDialog(String isShowDialogStr){
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Boolean.parseBoolean gives true only for "true" in any letter case, so null, "1" or
        // "yes" store false.
        edit.putBoolean("showPrivacyDialog", Boolean.parseBoolean(isShowDialogStr));
        edit.apply();
    }
     public boolean getShowPrivacyDialog(){
        // Defaults to true until setShowPrivacyDialog stores a value, and again after
        // clearPreLoginInfo.
        return sharedPreferences.getBoolean("showPrivacyDialog",true);
     }
}
