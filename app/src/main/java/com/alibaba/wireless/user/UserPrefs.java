/*
 * Reads and writes the pre-login record kept in the private SharedPreferences file
 * "wirelessPreLoginInfo": the last login's type, nick and avatar, the privacy dialog flag, the
 * privacy time and the time other apps were last reported. saveLoginFromIntent writes the privacy
 * time and login fields, getLoginInfo and getMemberLoginInfo read them back into maps, and
 * PrivacyGuard reads the privacy values. Every method first checks InstrumentAPI for a replacement
 * under its own id and, if one exists, forwards its arguments to surgeon$dispatch. Writes use
 * apply, so the in-memory values change at once and the disk write happens later.
 */
package com.alibaba.wireless.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class UserPrefs {
    private static transient ISurgeon $surgeonFlag;
    public final SharedPreferences prefs;

    /**
     * Runs once, when the holder class initializes on the first getInstance call that is not
     * dispatched; the application context from DataProviderFactory must be available by then.
     */
    public UserPrefs() {
        this.prefs = DataProviderFactory.getApplicationContext().getSharedPreferences("wirelessPreLoginInfo", Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance() {
        return (UserPrefs) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[0]) : UserPrefsHolder.INSTANCE);
    }

    /**
     * Removes every key, including privacyTime and showPrivacyDialog, so afterwards getPrivacyTime
     * returns 0 and isShowPrivacyDialog returns true, which makes PrivacyGuard ask again.
     */
    public final void clear() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        edit.apply();
    }

    public final long getPrivacyTime() {
        // A result of 0 means no time was ever saved, and PrivacyGuard treats that as needing the
        // prompt.
        return InstrumentAPI.support($surgeonFlag, "8") ? ((Long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).longValue() : this.prefs.getLong("privacyTime", 0L);
    }

    public final long getReportOtherAppsTime() {
        // Returns 0 until recordReportOtherAppsTime has run once.
        return InstrumentAPI.support($surgeonFlag, "10") ? ((Long) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).longValue() : this.prefs.getLong("reportOtherAppsTime", 0L);
    }

    public final HashMap<String, String> getLoginInfo() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        if (!isLoggedIn()) {
            return null;
        }
        // Returns null unless loginType, nick and headPic are all non-empty; otherwise it returns
        // a three-entry map under those same keys with the stored values.
        SharedPreferences sharedPreferences = this.prefs;
        if (TextUtils.isEmpty(sharedPreferences.getString("loginType", "")) || TextUtils.isEmpty(sharedPreferences.getString("nick", "")) || TextUtils.isEmpty(sharedPreferences.getString("headPic", ""))) {
            return null;
        }
        HashMap<String, String> hashMap = new HashMap<>(3);
        String loginType = sharedPreferences.getString("loginType", "");
        String nick = sharedPreferences.getString("nick", "");
        String headPic = sharedPreferences.getString("headPic", "");
        if (!TextUtils.isEmpty(loginType) && !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(headPic)) {
            hashMap.put("loginType", loginType);
            hashMap.put("nick", nick);
            hashMap.put("headPic", headPic);
            return hashMap;
        }
        return null;
    }

    public final HashMap<String, String> getMemberLoginInfo() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Unlike getLoginInfo, this method does not consult isLoggedIn and only requires the three
        // stored fields to be non-empty.
        SharedPreferences sharedPreferences = this.prefs;
        if (TextUtils.isEmpty(sharedPreferences.getString("loginType", "")) || TextUtils.isEmpty(sharedPreferences.getString("nick", "")) || TextUtils.isEmpty(sharedPreferences.getString("headPic", ""))) {
            return null;
        }
        HashMap<String, String> hashMap = new HashMap<>(4);
        String loginType = sharedPreferences.getString("loginType", "");
        String nick = sharedPreferences.getString("nick", "");
        String headPic = sharedPreferences.getString("headPic", "");
        if (TextUtils.isEmpty(loginType) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(headPic)) {
            return null;
        }
        // Translates the stored type into its member form: alipayAso becomes alipay for both keys,
        // simLogin becomes sim for both, smsLogin keeps memberLoginType smsLogin but sets
        // loginType sim, and any other value is copied to both keys.
        if ("alipayAso".equals(loginType)) {
            hashMap.put("memberLoginType", "alipay");
            hashMap.put("loginType", "alipay");
        } else if ("simLogin".equals(loginType)) {
            hashMap.put("memberLoginType", "sim");
            hashMap.put("loginType", "sim");
        } else if ("smsLogin".equals(loginType)) {
            hashMap.put("memberLoginType", loginType);
            hashMap.put("loginType", "sim");
        } else {
            hashMap.put("memberLoginType", loginType);
            hashMap.put("loginType", loginType);
        }
        // The keys are renamed for the consumer (nick becomes nickName, headPic becomes userIcon),
        // and isMemory is always the string true.
        hashMap.put("nickName", nick);
        hashMap.put("userIcon", headPic);
        hashMap.put("isMemory", "true");
        return hashMap;
    }

    public final boolean isShowPrivacyDialog() {
        // Defaults to true when the key was never written, so a fresh or cleared store asks for
        // the prompt.
        return InstrumentAPI.support($surgeonFlag, "12") ? ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this})).booleanValue() : this.prefs.getBoolean("showPrivacyDialog", true);
    }

    public final boolean isLoggedIn() {
        // Always true unless replaced through the patch dispatch
        return InstrumentAPI.support($surgeonFlag, "6") ? ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).booleanValue() : true;
    }

    public final void recordReportOtherAppsTime() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("reportOtherAppsTime", System.currentTimeMillis());
        edit.apply();
    }

    public final void saveLoginFromIntent(Intent intent) {
        // This outer check covers the whole method: when id 2 is registered nothing below runs,
        // while id 7 replaces only the privacy-time write.
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            } else {
                // The privacy time is stamped on every call, before the login check, so it is
                // saved even when the intent is null or the login fields are skipped.
                SharedPreferences.Editor edit = this.prefs.edit();
                edit.putLong("privacyTime", System.currentTimeMillis());
                edit.apply();
            }
            if (!isLoggedIn() || intent == null) {
                return;
            }
            SharedPreferences.Editor loginEditor = this.prefs.edit();
            if ("tokenlogin".equals(UserInfoManager.getInstance().getLoginType())) {
                // A tokenlogin type is stored as alipayAso, which getMemberLoginInfo later maps to
                // alipay.
                loginEditor.putString("loginType", "alipayAso");
            } else {
                loginEditor.putString("loginType", UserInfoManager.getInstance().getLoginType());
                // When the manager has no login type, the intent's loginType extra is used
                // instead. An autoLogin extra returns before apply, so no login field from this
                // call is saved.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getLoginType())) {
                    if (TextUtils.equals(intent.getStringExtra("loginType"), "autoLogin")) {
                        return;
                    }
                    loginEditor.putString("loginType", intent.getStringExtra("loginType"));
                }
            }
            // The nick comes from the intent but headPic comes from UserInfoManager, and all the
            // puts are committed together by the single apply below.
            loginEditor.putString("nick", intent.getStringExtra("nick"));
            loginEditor.putString("headPic", UserInfoManager.getInstance().getHeadPicUrl());
            loginEditor.apply();
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, intent});
    }

    public final void setShowPrivacyDialog(String str) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, str});
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text stores false.
        edit.putBoolean("showPrivacyDialog", Boolean.parseBoolean(str));
        edit.apply();
    }

    /**
     * The holder delays construction until INSTANCE is first read, and JVM class initialization
     * makes that happen only once.
     */
    public static final class UserPrefsHolder {
        public static final UserPrefs INSTANCE = new UserPrefs();
    }
}
