/*
 * Stores per-account and app-wide settings in one preferences store, and refreshes the app-wide
 * ones from a remote JSON config. Account-scoped accessors append the account ID to each key,
 * while the "Common" variants use the key unchanged. Every accessor first checks
 * IMPrefsTools.isAsync: when it is set, the call goes to IMPrefsTools with the same key, and
 * otherwise a cached SharedPreferences is used and writes are committed synchronously. init seeds
 * defaults when no download has been recorded and primes CloudChatSyncUtil from stored patterns.
 * It then fetches the config on a pool thread, writes each field that is present and rebuilds that
 * cache.
 */
package com.alibaba.mobileim.lib.presenter.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalConfig implements IIMConfig {

    private static final String TAG = InternalConfig.class.getSimpleName();

    /**
     * Common key holding the wall-clock milliseconds of the last successful config download; 0
     * means none has been recorded yet.
     */
    private static final String INTERNAL_CONFIG_TIMESTAMP = "internal_config_timestamp";

    public static final String BLACK_LIST_TIMESTAMP = "black_list_timestamp_new";

    public static final String GET_CONTACTS_STAMP = "get_contact_stamp";
    /**
     * Supplies the ID that suffixes account-scoped keys and the server time that decides whether
     * the activity splash is kept.
     */
    private EgoAccount mWxContext;
    /**
     * Filled lazily by getDefaultPreferences and reused for all later calls, whatever Context they
     * pass.
     */
    private SharedPreferences mPreferences;

    static {
        ReportUtil.addClassCallTime(-651746854);
        ReportUtil.addClassCallTime(1056450196);
    }

    /**
     * Package-private; every account-scoped accessor calls getID on this account, so it has to be
     * non-null for those calls to work.
     */
    InternalConfig(EgoAccount wxAccount) {
        mWxContext = wxAccount;
    }

    /**
     * The value is written under key plus account ID, so key "foo" for account "u1" is stored as
     * "foou1". The async branch returns early so the value is written in one place only, and the
     * sync branch uses commit, which blocks until the write finishes.
     */
    @Override
    public void setIntPrefs(Context c, String key, int value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setIntPrefs(c, key + mWxContext.getID(), value);
            return;
        }
        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        key = key + mWxContext.getID();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void setLongPrefs(Context c, String key, long value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setLongPrefs(c, key + mWxContext.getID(), value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        key = key + mWxContext.getID();
        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public void setBooleanPrefs(Context c, String key, boolean value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setBooleanPrefs(c, key + mWxContext.getID(), value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        key = key + mWxContext.getID();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void setStringPrefs(Context c, String key, String value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setStringPrefs(c, key + mWxContext.getID(), value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        key = key + mWxContext.getID();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the same account-suffixed composite key the setter wrote; def comes back when that
     * composite key is absent.
     */
    @Override
    public int getIntPrefs(Context c, String key, int def) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getIntPrefs(c, key + mWxContext.getID(), def);
        }

        int value;
        SharedPreferences prefs = getDefaultPreferences(c);
        key = key + mWxContext.getID();
        value = prefs.getInt(key, def);
        return value;
    }

    @Override
    public long getLongPrefs(Context c, String key, long def) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getLongPrefs(c, key + mWxContext.getID(), def);
        }

        long value;
        SharedPreferences prefs = getDefaultPreferences(c);
        key = key + mWxContext.getID();
        value = prefs.getLong(key, def);
        return value;
    }

    @Override
    public boolean getBooleanPrefs(Context c, String key, boolean def) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getBooleanPrefs(c, key + mWxContext.getID(), def);
        }

        boolean value;
        SharedPreferences prefs = getDefaultPreferences(c);
        key = key + mWxContext.getID();
        value = prefs.getBoolean(key, def);
        return value;
    }

    /**
     * The Context matters only on the first call; after that the cached instance is returned and
     * the argument is ignored.
     */
    private SharedPreferences getDefaultPreferences(Context c) {
        if (mPreferences != null) {
            return mPreferences;
        }
        // Account-scoped and common keys all live in this one private file.
        mPreferences = c.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
        return mPreferences;
    }

    @Override
    public String getStringPrefs(Context c, String key, String def) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getStringPrefs(c, key + mWxContext.getID(), def);
        }

        String value;
        SharedPreferences prefs = getDefaultPreferences(c);
        key = key + mWxContext.getID();
        value = prefs.getString(key, def);
        return value;
    }

    /**
     * No account suffix is added, so the value is shared by every account on the device, and the
     * account-scoped getters cannot see it.
     */
    @Override
    public void setCommonIntPrefs(Context c, String key, int value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setIntPrefs(c, key, value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void setCommonLongPrefs(Context c, String key, long value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setLongPrefs(c, key, value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public void setCommonBooleanPrefs(Context c, String key, boolean value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setBooleanPrefs(c, key, value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void setCommonStringPrefs(Context c, String key, String value) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.setStringPrefs(c, key, value);
            return;
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Absent keys read as 0.
     */
    @Override
    public int getCommonIntPrefs(Context c, String key) {
        return getCommonIntPrefs(c, key, 0);
    }

    @Override
    public int getCommonIntPrefs(Context c, String key, int def) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getIntPrefs(c, key, def);
        }

        int value;
        SharedPreferences prefs = getDefaultPreferences(c);
        value = prefs.getInt(key, def);
        return value;
    }

    /**
     * The synchronous path reads an absent key as 0; the async path takes whatever default
     * IMPrefsTools applies, since no default is passed.
     */
    @Override
    public long getCommonLongPrefs(Context c, String key) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getLongPrefs(c, key);
        }

        long value;
        SharedPreferences prefs = getDefaultPreferences(c);
        value = prefs.getLong(key, 0);
        return value;
    }

    /**
     * The synchronous path reads an absent key as false.
     */
    @Override
    public boolean getCommonBooleanPrefs(Context c, String key) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getBooleanPrefs(c, key);
        }

        boolean value;
        SharedPreferences prefs = getDefaultPreferences(c);
        value = prefs.getBoolean(key, false);
        return value;
    }

    /**
     * The synchronous path reads an absent key as an empty string.
     */
    @Override
    public String getCommonStringPrefs(Context c, String key) {
        if (IMPrefsTools.isAsync) {
            return IMPrefsTools.getStringPrefs(c, key);
        }

        String value;
        SharedPreferences prefs = getDefaultPreferences(c);
        value = prefs.getString(key, "");
        return value;
    }

    /**
     * Because the download timestamp is written only inside the background task after a response
     * arrives, the defaults below are rewritten on every init until a download succeeds,
     * overwriting any value set in between.
     */
    void init(final Context context) {
        long lastStamp = getCommonLongPrefs(context, INTERNAL_CONFIG_TIMESTAMP);
        // A stored stamp of 0 means no download has ever succeeded, so built-in defaults are
        // written for the keys the rest of the app reads.
        if(lastStamp == 0){
            setCommonIntPrefs(context,"BroadcastReceiverMaxLimite",30);
            setCommonIntPrefs(context,"PublicFeedsRequestPageSize",10);
            setCommonIntPrefs(context,"PublicFeedsRequestTimeInterval",1800);
            setCommonBooleanPrefs(context,"PublicAudioMsgEnable",false);
            setCommonBooleanPrefs(context,"PublicLocationMsgEnable",false);
            setCommonStringPrefs(context,"qrHost","qr.im-service.example");
            setCommonStringPrefs(context,"qrPublicAccountHost","http://m.im-service.example/channel/rgn/pub_account/");
            setCommonIntPrefs(context,"AutoGetRecentContactInterval",86400);
            setCommonIntPrefs(context,"DisableBindPhone",0);
            setCommonIntPrefs(context,"StatusInMsgListInterval", 3600);
            setCommonIntPrefs(context,"StatusInChattingDlgInterval", 300);
            setCommonIntPrefs(context,"netCheckWhenLoginTimeOut",1);
            setCommonStringPrefs(context,"ShareSignatureWhitelist","9efc7d05b932f5f7dabe8ba243f45495,e24a952a4aff18c86f3c8b05ad04961f,3fc3f78fa2e0e99655f3a13e2bee7fe9,8ca618c94b2c45ea8e7a6424976d36aa");
            setCommonIntPrefs(context,"RevokeMessageTime",120);
        }
        // Patterns saved by an earlier download, or "" if there were none, prime the domain cache
        // before any refresh can finish.
        String cdnImageUrlRegex = getCommonStringPrefs(context, "CdnImageUrlRegex");
        String tribeImageUrlRegex = getCommonStringPrefs(context, "TribeImageUrlRegex");
        String mobileImImageUrlRegex = getCommonStringPrefs(context, "MobileImImageUrlRegex");
        CloudChatSyncUtil.initDomainCache(cdnImageUrlRegex, tribeImageUrlRegex, mobileImImageUrlRegex);

        // refresh the remote config at most once a day, unless in debug mode
        if (IMChannel.DEBUG || System.currentTimeMillis() - lastStamp > 1000 * 60 * 60 * 24) {
            // The check above allows a refresh when more than 86,400,000 ms have passed. With
            // lastStamp 0 the gap equals the whole current epoch time, so a first init always gets
            // here. Only app IDs 1 and 2 go on to fetch, and any other ID returns early, which
            // also skips the final log line.
            if(IMChannel.getAppId() !=2 && IMChannel.getAppId() != 1){
                WxLog.d(TAG, "appid not WANGXIN, dont getWXConfig");
                return;
            }
            // The download and parsing run on a pool thread, so init returns at once and callers
            // may read the old values until the task has written the new ones.
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

                @Override
                public void run() {
                    byte[] data = HttpChannel.getInstance().syncRequestResource(HttpChannel.getWxConfigURL());

                    // A null response leaves the timestamp untouched, so the next init tries
                    // again.
                    if (data != null) {
                        // The stamp is saved before parsing, so a body that fails to parse still
                        // postpones the next fetch by a day.
                        setCommonLongPrefs(context, INTERNAL_CONFIG_TIMESTAMP, System.currentTimeMillis());
                        // Decoded with the platform default charset, which on Android is UTF-8.
                        String value = new String(data);
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, "asyncUpdateConfig:" + value);
                        }
                        // Each field is written only when present, so a missing key keeps its
                        // stored value. A value of the wrong type makes getInt, getLong or
                        // getBoolean throw JSONException. That skips every later field, but the
                        // writes made before it stay.
                        try {
                            JSONObject jobj = new JSONObject(value);

                            if (jobj.has("BroadcastReceiverMaxLimite")) {
                                setCommonIntPrefs(context, "BroadcastReceiverMaxLimite", jobj.getInt("BroadcastReceiverMaxLimite"));
                            }

                            if (jobj.has("PublicFeedsRequestPageSize")) {
                                setCommonIntPrefs(context, "PublicFeedsRequestPageSize", jobj.getInt("PublicFeedsRequestPageSize"));
                            }
                            if (jobj.has("PublicFeedsRequestTimeInterval")) {
                                setCommonIntPrefs(context, "PublicFeedsRequestTimeInterval", jobj.getInt("PublicFeedsRequestTimeInterval"));
                            }
                            if (jobj.has("PublicAudioMsgEnable")) {
                                setCommonBooleanPrefs(context, "PublicAudioMsgEnable", jobj.getBoolean("PublicAudioMsgEnable"));
                            }
                            if (jobj.has("PublicLocationMsgEnable")) {
                                setCommonBooleanPrefs(context, "PublicLocationMsgEnable", jobj.getBoolean("PublicLocationMsgEnable"));
                            }
                            if (jobj.has("qrHost")) {
                                setCommonStringPrefs(context, "qrHost", jobj.getString("qrHost"));
                            }
                            if (jobj.has("qrPublicAccountHost")) {
                                setCommonStringPrefs(context, "qrPublicAccountHost", jobj.getString("qrPublicAccountHost"));
                            }
                            if (jobj.has("AutoGetRecentContactInterval")) {
                                setCommonIntPrefs(context, "AutoGetRecentContactInterval", jobj.getInt("AutoGetRecentContactInterval"));
                            }
                            if (jobj.has("DisableBindPhone")) {
                                setCommonIntPrefs(context, "DisableBindPhone", jobj.getInt("DisableBindPhone"));
                            }
                            if (jobj.has("StatusInMsgListInterval")) {
                                setCommonIntPrefs(context, "StatusInMsgListInterval", jobj.getInt("StatusInMsgListInterval"));
                            }
                            if (jobj.has("StatusInChattingDlgInterval")) {
                                setCommonIntPrefs(context, "StatusInChattingDlgInterval", jobj.getInt("StatusInChattingDlgInterval"));
                            }
                            if (jobj.has("netCheckWhenLoginTimeOut")) {
                                setCommonIntPrefs(context, "netCheckWhenLoginTimeOut", jobj.getInt("netCheckWhenLoginTimeOut"));
                            }
                            if (jobj.has("ShareSignatureWhitelist")) {
                                setCommonStringPrefs(context, "ShareSignatureWhitelist", jobj.getString("ShareSignatureWhitelist"));
                            }
                            // This key and the two Activity times have no seeded default, so they
                            // stay absent until a response supplies them.
                            if (jobj.has("EnableChatHeadForAndroid")) {
                                setCommonIntPrefs(context, "EnableChatHeadForAndroid", jobj.getInt("EnableChatHeadForAndroid"));
                            }
                            if (jobj.has("ActivityStartTime")) {
                                setCommonLongPrefs(context, "ActivityStartTime", jobj.getLong("ActivityStartTime"));
                            }
                            if (jobj.has("ActivityEndTime")) {
                                setCommonLongPrefs(context, "ActivityEndTime", jobj.getLong("ActivityEndTime"));
                            }
                            if (jobj.has("EnableReloadCloudMessage")) {
                                setCommonIntPrefs(context, "EnableReloadCloudMessage", jobj.getInt("EnableReloadCloudMessage"));
                            }
                            if (jobj.has("EnableAutoSyncCloudMessage")) {
                                setCommonIntPrefs(context, "EnableAutoSyncCloudMessage", jobj.getInt("EnableAutoSyncCloudMessage"));
                            }
                            // The splash is kept only while the account's server time is before
                            // ActivityEndTime. With an end of 1000 and a server time of 900, the
                            // URL is stored and its download started. With a server time of 1000,
                            // the stored value is cleared to an empty string.
                            if (jobj.has("ActivityEndTime") && jobj.has("ActivitySplashForAndroid")) {
                                long now = mWxContext.getServerTime();
                                if (now < jobj.getLong("ActivityEndTime")) {
                                    setCommonStringPrefs(context, "ActivitySplashForAndroid", jobj.getString("ActivitySplashForAndroid"));
                                    downloadActivitySplash(jobj.getString("ActivitySplashForAndroid"));
                                } else {
                                    setCommonStringPrefs(context, "ActivitySplashForAndroid", "");
                                }
                            }
                            // Each pattern starts as an empty string. A pattern missing from this
                            // response therefore reaches initDomainCache as "", even though an
                            // earlier value stays in preferences and will be used by the next
                            // init.
                            String cdnRegex = "";
                            if (jobj.has("CdnImageUrlRegex")) {
                                cdnRegex = jobj.getString("CdnImageUrlRegex");
                                setCommonStringPrefs(context, "CdnImageUrlRegex", cdnRegex);
                            }
                            String tribeRegex = "";
                            if (jobj.has("TribeImageUrlRegex")) {
                                tribeRegex = jobj.getString("TribeImageUrlRegex");
                                setCommonStringPrefs(context, "TribeImageUrlRegex", tribeRegex);
                            }
                            String mobileImRegex = "";
                            if (jobj.has("MobileImImageUrlRegex")) {
                                mobileImRegex = jobj.getString("MobileImImageUrlRegex");
                                setCommonStringPrefs(context, "MobileImImageUrlRegex", mobileImRegex);
                            }

                            //过滤后重新初始化
                            CloudChatSyncUtil.initDomainCache(cdnRegex, tribeRegex, mobileImRegex);

                            // ShortcutPhraseTimestamp has no seeded default, so until a response
                            // supplies it, readers get their own default value.
                            if (jobj.has("ShortcutPhraseTimestamp")) {
                                setCommonIntPrefs(context, "ShortcutPhraseTimestamp", jobj.getInt("ShortcutPhraseTimestamp"));
                            }

                            // The plugin value is stored per account and first reads as "", so any
                            // non-empty value counts as new. IfHintcnplugin1 becomes true only
                            // when a non-empty value differs from the stored one. For example,
                            // with "a" stored, receiving "b" stores "b" and sets the flag true,
                            // and receiving "b" again sets it false.
                            if(jobj.has("Hintcnplugin1")){
                                String key = "Hintcnplugin1";
                                String oldPlugin = getStringPrefs(context, key, "");
                                String plugin1 = jobj.getString(key);
                                if (oldPlugin.equals(plugin1) || TextUtils.isEmpty(plugin1)) {
                                    setBooleanPrefs(context, "IfHintcnplugin1", false);
                                } else {
                                    setStringPrefs(context, key, plugin1);
                                    setBooleanPrefs(context, "IfHintcnplugin1", true);
                                }
                            } else {
                                // A response without the key also clears the flag, so it stays
                                // true only until the next successful download.
                                setBooleanPrefs(context, "IfHintcnplugin1", false);
                            }

                            // This overwrites the 120 seeded on first init; when the key is absent
                            // the stored value stays.
                            if (jobj.has("RevokeMessageTime")) {
                                setCommonIntPrefs(context, "RevokeMessageTime", jobj.getInt("RevokeMessageTime"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        WxLog.d(TAG, "init finished");
    }

    /**
     * The splash is cached in StorageConstant's file directory under a name derived from the URL's
     * MD5. An invalid URL, an unavailable SD card or an existing file ends the call without
     * downloading, so a URL whose file is already there is not fetched again.
     */
    private void downloadActivitySplash(final String url) {
        if (!URLUtil.isValidUrl(url))
            return;

        final String md5Name = WXUtil.getMD5FileName(url);
        if (!WXFileTools.isSdCardAvailable())
            return;
        String filePath = StorageConstant.getFilePath();
        File f = new File(filePath, md5Name);
        if (f.exists()) {
            return;
        }

        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                // Runs on its own pool thread. A null or empty download writes nothing, so no file
                // appears and a later refresh tries again.
                byte[] file = HttpChannel.getInstance().downloadFile(mWxContext, url, null);
                if (file != null && file.length > 0) {
                    WXFileTools.writeFile(StorageConstant.getFilePath(), md5Name, file);
                }
            }
        });
    }

    @Override
    public void removeKey(Context c, String key) {
        if (IMPrefsTools.isAsync) {
            IMPrefsTools.removePrefs(c, key + mWxContext.getID());
        }

        SharedPreferences prefs = getDefaultPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        key = key + mWxContext.getID();
        editor.remove(key);
        editor.commit();
    }

}
