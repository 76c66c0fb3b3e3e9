/*
 * Keeps the two-way mapping between app keys and account prefixes, plus a numeric app id, in the
 * private "ywAccount" SharedPreferences file, under keys built as "appkey"+appKey → prefix,
 * "prefix"+prefix → appKey and APPID_FROM_SRV+appKey → id. sAppKey must be set through
 * prepareTargetKey or prepareAliPrefix before initTargetAppKeys, which loads the stored prefix and
 * id and, when either is missing, fills them from IMUtil.getPrefixFromServer. getPrefix, getAppKey
 * and getLongUserId then read through small static caches and return their input unchanged when
 * nothing is stored. The same file also holds a JSON entry per account name and the uid and
 * password under the "annoy" keys.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SharedPreferencesCompat;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoTools {

    private final static String TAG = "AccountInfoTools";
    public static final String PREFIX = "prefix";
    public static final String APPKEY = "appkey";

    /**
     * Opened lazily by initSharedPreferences; the public readers call that first, but
     * setStringPrefs and setIntPrefs assume it is already set.
     */
    private static SharedPreferences sSharedPreferences;
    /**
     * prepareTargetKey sets this only while it is empty, prepareAliPrefix overwrites it every
     * time, and initTargetAppKeys throws while it is empty.
     */
    private static String sAppKey;
    /**
     * Read-through cache of appKey → prefix filled by getPrefix; prepareTargetKey clears it when
     * it first sets the app key.
     */
    private static Map<String, String> sSpPrefixMap = new HashMap<String, String>();
    /**
     * Read-through cache of prefix → appKey filled by getAppKey; nothing in this class clears it,
     * so a mapping changed in storage after caching is not seen.
     */
    private static Map<String, String> sSpAppkeyMap = new HashMap<String, String>();
    private static String mPrefix;
    /**
     * 0 means unknown, which getAppid turns into APPID_OPENIM.
     */
    private static int mAppID;
    /**
     * Holds either the four built-in prefixes plus the one passed to prepareAliPrefix, or the map
     * returned by the server; getmPrefixMap hands out a copy.
     */
    private static Map<String, String> mPrefixMap = new HashMap<String, String>();
    /**
     * Suffixed with the environment type, so defaults are seeded once per environment.
     */
    private static final String ALI_PREFIX_INITED="aliPrefixInited";
    /**
     * 服务端下发的APPID在本地保存时使用的key前缀
     */
    public final static String APPID_FROM_SRV = "APPID_FROM_SRV";
    private static final String ANNOY="annoy";

    static {
        ReportUtil.addClassCallTime(8052779);
    }

    /**
     * 由appkey准备Prefix
     *
     * @param appKey
     */
    public static void prepareTargetKey(String appKey) {
        // 防止被多次设置，导致后面的依赖这个的地方appkey没有被修改正确
        if (TextUtils.isEmpty(sAppKey)) {
            // Clearing the cache makes later getPrefix calls reread storage for the newly chosen
            // key.
            sAppKey = appKey;
            sSpPrefixMap.clear();
        }
    }

    /**
     * 初始化本地prefix和appkey的默认对应关系
     *
     * @param inited
     */
    private static void prepareLocalPrefix(boolean inited) {
        initSharedPreferences();
        // Defaults reach storage only on the first run for this environment, while the in-memory
        // map below is refilled on every call because prepareAliPrefix clears it first.
        if (!inited) {
            SharedPreferences.Editor editor = sSharedPreferences.edit();
            // Each built-in prefix maps to itself in both directions, so getPrefix("cntaobao") and
            // getAppKey("cntaobao") both yield "cntaobao".
            editor.putString(APPKEY + "cntaobao", "cntaobao");
            editor.putString(APPKEY + "cnhhupan", "cnhhupan");
            editor.putString(APPKEY + "cnalichn", "cnalichn");
            editor.putString(APPKEY + "enaliint", "enaliint");
            editor.putString(PREFIX + "cntaobao", "cntaobao");
            editor.putString(PREFIX + "cnhhupan", "cnhhupan");
            editor.putString(PREFIX + "cnalichn", "cnalichn");
            editor.putString(PREFIX + "enaliint", "enaliint");
            SharedPreferencesCompat.apply(editor);
        }
        mPrefixMap.put("cntaobao", "cntaobao");
        mPrefixMap.put("cnhhupan", "cnhhupan");
        mPrefixMap.put("cnalichn", "cnalichn");
        mPrefixMap.put("enaliint", "enaliint");
    }

    private static void initSharedPreferences() {
        // Double-checked under the class lock so concurrent first callers open the preferences
        // only once.
        if (sSharedPreferences == null) {
            synchronized (AccountInfoTools.class) {
                if (sSharedPreferences == null) {
                    sSharedPreferences = IMChannel.getApplication().getSharedPreferences(
                            "ywAccount", Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * 云旺接入sdk初始化的时候可以通过传入appkey和prefix来设定系统的prefix和appkey对应关系
     *
     * @param appKey
     * @param appID
     * @param prefix
     */
    public static void prepareAliPrefix(String appKey, int appID, String prefix) {
        // Cleared first so entries from an earlier server sync do not survive.
        mPrefixMap.clear();
        // An id B2BConstant knows for this key wins; the caller's appID is used only when that
        // lookup returns 0.
        mAppID = B2BConstant.getAppId(appKey);
        if (mAppID == 0) {
            mAppID = appID;
        }
        sAppKey = appKey;
        initSharedPreferences();
        String aliPrefixInitedKey = ALI_PREFIX_INITED + TcmsOperWrapper.getInstance().getWxEnvType();
        // Read before prepareLocalPrefix, so one flag decides whether both the defaults and the
        // mapping below are written.
        boolean inited = sSharedPreferences.getBoolean(aliPrefixInitedKey, false);
        prepareLocalPrefix(inited);

        mPrefixMap.put(appKey, prefix);

        // Once the flag is set, later calls with another appKey or prefix change only memory, not
        // storage.
        if (!inited) {
            SharedPreferences.Editor editor = sSharedPreferences.edit();
            editor.putString(APPKEY + appKey, prefix);
            editor.putString(PREFIX + prefix, appKey);
            editor.putInt(APPID_FROM_SRV + sAppKey, mAppID);
            editor.putBoolean(aliPrefixInitedKey, true);

            // Makes "cnhhupan" and "cntaobao" resolve to one app key: with prefix "cnhhupan" and
            // appKey K, both "prefixcnhhupan" and "prefixcntaobao" become K, replacing the
            // self-mappings written just before.
            if (prefix.equals("cnhhupan")) {
                editor.putString(PREFIX + "cntaobao", appKey);
            } else if (prefix.equals("cntaobao")) {
                editor.putString(PREFIX + "cnhhupan", appKey);
            }
            SharedPreferencesCompat.apply(editor);
        }
    }

    /**
     * 判断本地有账号信息，是否需要去服务端获取账号信息
     *
     * @param appKey
     * @return
     */
    public static boolean isAccountInfoInitOK(String appKey) {
        initSharedPreferences();
        if (TextUtils.isEmpty(appKey)) {
            throw new WXRuntimeException("illegal appkey");
        }
        // These app keys count as ready without any stored data.
        if (AccountUtils.isAliGroupAccount(appKey) || "iogxhhoi".equals(appKey) || appKey.equals("cntaobao")) {
            return true;
        }
        // Any other key needs both a stored prefix and a non-zero stored id; missing either means
        // the server must be asked.
        if (TextUtils.isEmpty(sSharedPreferences.getString(APPKEY + appKey, null)) || sSharedPreferences.getInt(APPID_FROM_SRV + appKey, 0) == 0) {
            return false;
        }
        return true;
    }

    public static void initLocalAppKeysInfo(Map<String, String> prefixMap, int appId){
        // Outside the main process nothing is stored and mAppID keeps its value.
        if(!WXUtil.isMainProcess(IMChannel.getApplication())){
            return;
        }
        initSharedPreferences();
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        // The id is stored under the current sAppKey, not under any key of prefixMap.
        editor.putInt(APPID_FROM_SRV + sAppKey, appId);
        mAppID = appId;
        for (Map.Entry<String, String> param : prefixMap.entrySet()) {
            // Each entry is written both ways: {K: "p"} gives "appkeyK" → "p" and "prefixp" → K.
            editor.putString(APPKEY + param.getKey(), param.getValue());
            editor.putString(PREFIX + param.getValue(), param.getKey());
        }
        editor.apply();
    }

    /**
     * 同步通过网络得到appID,prefix映射关系
     *
     * @param appKey
     */
    private static boolean syncGetInfoFromServer(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appkey is empty");
        }
        mPrefixMap.clear();
        // The server's map replaces the in-memory one; a null or empty result returns false.
        mPrefixMap = IMUtil.getPrefixFromServer(appKey);
        if(mPrefixMap != null && mPrefixMap.size() > 0){
            for (Map.Entry<String, String> param : mPrefixMap.entrySet()) {
                // 服务端在第一次获取prefix和appKey映射的时候，还获取了APPID，这个不属于mPrefixMap范围，需要额外处理
                if(APPID_FROM_SRV.equals(param.getKey())){
                    try {
                        // A non-numeric id falls back to APPID_OPENIM; either way it is stored
                        // under sAppKey rather than under the appKey argument.
                        mAppID = Integer.valueOf(param.getValue());
                    } catch (NumberFormatException e) {
                        mAppID = WXConstant.APPID.APPID_OPENIM;
                    }
                    setIntPrefs((APPID_FROM_SRV + sAppKey), mAppID);
                    continue;
                }
                // Every other entry is stored in both directions, each write applied separately.
                setStringPrefs((APPKEY + param.getKey()), param.getValue());
                setStringPrefs((PREFIX + param.getValue()), param.getKey());
            }
            return true;
        }else{
            return false;
        }
    }

    public static boolean initTargetAppKeys() {
        initSharedPreferences();
        if (TextUtils.isEmpty(sAppKey)) {
            throw new WXRuntimeException("should call prepareTargetKey first");
        }
        // "cntaobao" needs neither storage nor the server, and mAppID is left as it was.
        if (sAppKey != null && sAppKey.equals("cntaobao")) {
            return true;
        } else {
            mPrefix = sSharedPreferences.getString((APPKEY + sAppKey), null);
            mAppID = sSharedPreferences.getInt(APPID_FROM_SRV + sAppKey, 0);
            // A stored prefix with a stored id of 0 still triggers the server lookup, and the
            // result of that lookup becomes the return value.
            if (TextUtils.isEmpty(mPrefix) || mAppID == 0) {
                return syncGetInfoFromServer(sAppKey);
            }
        }
        return true;
    }

    private static void setStringPrefs(String key, String value) {
        // Empty keys and null values are skipped silently.
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = sSharedPreferences.edit();
            editor.putString(key, value);
            SharedPreferencesCompat.apply(editor);
        }
    }

    private static void setIntPrefs(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 根据prefix得到appkey
     *
     * @param prefix
     * @return
     */
    public static String getAppKey(String prefix) {
        initSharedPreferences();
        // Cache first, then storage; only values found in storage are cached.
        String appKey = sSpAppkeyMap.get(prefix);
        if (appKey != null) {
            return appKey;
        }
        String accountInfoStr = sSharedPreferences.getString(PREFIX + prefix, "");
        if (!TextUtils.isEmpty(accountInfoStr)) {
            appKey = accountInfoStr;
            sSpAppkeyMap.put(prefix, appKey);
        } else {
            // An unknown prefix is returned as its own app key without caching, so
            // getAppKey("abc") with no "prefixabc" entry gives "abc" and a later stored mapping
            // still takes effect.
            appKey = prefix;
        }
        return appKey;
    }

    public static String getAppkeyFromUserId(String longUserId) {
        String prefix = AccountUtils.getPrefixFromUserId(longUserId);
        // Returns null when no prefix can be taken from the id.
        if (!TextUtils.isEmpty(prefix)) {
            return getAppKey(prefix);
        }
        return null;
    }

    /**
     * 根据appkey得到prefix
     *
     * @param appkey
     * @return
     */
    public static String getPrefix(String appkey) {
        initSharedPreferences();
        String prefix = sSpPrefixMap.get(appkey);
        if (prefix != null) {
            return prefix;
        }
        String accountInfoStr = sSharedPreferences.getString(APPKEY + appkey, "");
        if (sSharedPreferences != null && !TextUtils.isEmpty(accountInfoStr)) {
            prefix = accountInfoStr;
            sSpPrefixMap.put(appkey, prefix);
            return prefix;
        }
        // An unknown app key is returned unchanged as its own prefix and is not cached.
        return appkey;
    }

    public static String getLongUserId(String appKey, String id) {
        String newId = id;
        if (!TextUtils.isEmpty(id)) {
            // Only the id is lowercased; with the default mapping, getLongUserId("cnhhupan",
            // "Bob") gives "cnhhupan" + "bob" = "cnhhupanbob", and a null id is appended by
            // StringBuilder as "null".
            newId = id.toLowerCase();
        }
        String prefix = AccountInfoTools.getPrefix(appKey);
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(newId);
        return sb.toString();
    }

    /**
     * 本地保存当前myid，extraInfo
     *
     * @param account
     */
    public static void saveAccount(Account account) {
        JSONObject accountInfo = new JSONObject();
        try {
            accountInfo.put("userId", account.getLid());
            accountInfo.put("extraInfo", account.getWXContext().getExtraInfo());
            // Keyed by the account name; recoverAccount reads the same key back.
            setStringPrefs(account.getWXContext().getAccount(), accountInfo.toString());
        } catch (JSONException e) {
            WxLog.w("warn", e);
        }
    }

    public static void recoverAccount(Account account) {
        initSharedPreferences();
        String preLidStr = sSharedPreferences.getString(
                account.getWXContext().getAccount(), "");
        if (!TextUtils.isEmpty(preLidStr)) {
            try {
                JSONObject preParams = new JSONObject(preLidStr);
                // getString throws when a field is absent, so an entry lacking "extraInfo" still
                // sets the ID before the exception is logged.
                account.getWXContext().setID(preParams.getString("userId"));
                account.getWXContext().setExtraInfo(preParams.getString("extraInfo"));
            } catch (JSONException e) {
                WxLog.w("warn", e);
            }
        }
    }

    public static int getAppid() {
        // Before any id is loaded or set, callers get APPID_OPENIM instead of 0.
        if (mAppID == 0) {
            WxLog.d(TAG, "getAppid is 0");
            return WXConstant.APPID.APPID_OPENIM;
        } else {
            return mAppID;
        }
    }

    /**
     * 记录下匿名账号的账号密码
     *
     * @param uid
     * @param password
     */
    public static void saveAnnoyAccount(String uid, String password) {
        initSharedPreferences();
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        // Both values go out in a single apply.
        editor.putString(ANNOY + "_uid", uid);
        editor.putString(ANNOY + "_password", password);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 返回记录下匿名账号的账号密码
     *
     */
    public static String[] getAnnoyAccount() {
        initSharedPreferences();
        return new String[]{sSharedPreferences.getString(ANNOY + "_uid", ""), sSharedPreferences.getString(ANNOY + "_password", "")};
    }

    /**
     * 返回记录下匿名账号的uid
     *
     */
    public static String getAnnoyUid(){
        String[] annoy = getAnnoyAccount();
        // The uid is returned only when both uid and password are stored non-empty; otherwise "".
        if(annoy != null && annoy.length == 2 && !TextUtils.isEmpty(annoy[0]) && !TextUtils.isEmpty(annoy[1])){
            return annoy[0];
        }
        return "";
    }
    public static Map<String, String> getmPrefixMap() {
        // Returns a copy, so callers cannot change the internal map.
        return new HashMap<String, String>(mPrefixMap);
    }

    public static String getShortUserID(String longUserId){
        return AccountUtils.getShortUserID(longUserId);
    }
}
