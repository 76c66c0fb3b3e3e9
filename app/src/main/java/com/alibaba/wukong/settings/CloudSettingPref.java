/*
 * Persists cloud settings per account in SharedPreferences, storing each setting as a JSON string
 * under the concatenation of its module and key, plus one long version entry. The preferences file
 * is chosen by resetPreferences from the latest auth info and cached; getPref reuses the cache or
 * resolves it again. Writes go through merge or bulkMerge, which serialize with toJsonString and
 * then notify CloudSettingEventPoster, while reads parse with fromJsonString and return null or
 * skip entries that are missing or unparsable.
 */
package com.alibaba.wukong.settings;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.AndroidTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSettingPref {

    private static final String TAG = "CloudSettingPref";
    private static final String CLOUD_SETTING_NAME_MODULE = "module";
    private static final String CLOUD_SETTING_NAME_KEY = "key";
    private static final String CLOUD_SETTING_NAME_VALUE = "value";
    private static final String CLOUD_SETTING_NAME_EFFECT_SCOPE = "effectScope";

    private static final String CLOUD_SETTING_PREFIX = "wk_im_cloud_";
    private static final String CLOUD_SETTING_VERSION = "wk_im_cloud_ver";
    /**
     * Cached preferences for the current account; null until resolved or when no usable auth info
     * exists.
     */
    private SharedPreferences mCloudSettingPref;

    static class InstanceHolder {
        public static CloudSettingPref sInstance = new CloudSettingPref();

        private InstanceHolder() {
        }
    }

    public static CloudSettingPref getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns false when no preferences file is available or module or key is empty; otherwise
     * writes value under module+key, for example module "im" and key "mute" become the entry
     * "immute", and returns true once the write is handed to apply.
     */
    private boolean updateCloudSettingValue(String module, String key, String value) {
        boolean result = false;
        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
                Log.d(TAG, "param error: key is null");
            } else {
                String editor = module + key;
                SharedPreferences.Editor edit = pref.edit();
                edit.putString(editor, value);
                apply(edit);

                result = true;
            }
        }
        return result;
    }

    private String getCloudSettingValue(String module, String key) {
        // Empty string rather than null is returned on any failure or missing entry, which
        // fromJsonString treats as nothing stored.
        String value = "";
        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
                Log.d(TAG, "param error: key is null");
            } else {
                String editor = module + key;
                value = pref.getString(editor, "");
            }
        }
        return value;
    }

    /**
     * 合并单条云设置（MERGE）
     *
     * @param cloudSetting 云设置对象
     * @return 是否成功
     */
    public boolean merge(CloudSetting cloudSetting) {
        boolean result = false;
        String value = toJsonString(cloudSetting);
        // Short-circuit order matters: a null setting yields a null string, so the getters below
        // are never called on it, and the event is posted only after a successful write.
        if (!TextUtils.isEmpty(value)
                && updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), value)) {
            result = true;
            CloudSettingEventPoster.getInstance().onChanged(cloudSetting);
        }

        return result;
    }

    /**
     * 批量合并云设置（MERGE）
     * 备注：按照module+key组合，如果记录存在则更新，如果不存在，则插入。
     *
     * @param cloudSettings 云设置对象列表
     * @return 是否成功
     */
    public boolean bulkMerge(ArrayList<CloudSetting> cloudSettings) {
        boolean result = false;

        if (cloudSettings == null || cloudSettings.isEmpty()) {
            Log.d(TAG, "bulkMerge cloudSetting is empty");
        } else {
            // Per-item failures are not tracked; an item whose JSON is empty is skipped, and the
            // true result and the change event cover the whole list regardless.
            for (CloudSetting setting : cloudSettings) {
                String value = toJsonString(setting);
                if (!TextUtils.isEmpty(value)) {
                    updateCloudSettingValue(setting.getModuleName(), setting.getKey(), value);
                }
            }

            CloudSettingEventPoster.getInstance().onChanged(cloudSettings);
            result = true;
        }

        return result;
    }

    private String toJsonString(CloudSetting setting) {
        String result = null;
        try {
            if (setting != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CLOUD_SETTING_NAME_MODULE, setting.getModuleName());
                jsonObject.put(CLOUD_SETTING_NAME_KEY, setting.getKey());
                jsonObject.put(CLOUD_SETTING_NAME_VALUE, setting.getValue());
                // getEffectScope() must be non-null here; otherwise a NullPointerException
                // escapes, since only JSONException is caught.
                jsonObject.put(CLOUD_SETTING_NAME_EFFECT_SCOPE, setting.getEffectScope().toValue());
                // Produces text with the four fields module, key, value and effectScope, the last
                // stored as the scope's integer code.
                result = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 查询单条云设置
     *
     * @param module 模块名
     * @param key    设置KEY
     * @return 查询的云设置对象
     */
    public CloudSetting queryCloudSetting(String module, String key) {
        CloudSettingImpl result = null;

        // Returns null for empty arguments, a missing entry or stored text that fails to parse.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            Log.d(TAG, "param error: key is null");
        } else {
            String sttingStr = getCloudSettingValue(module, key);
            result = fromJsonString(sttingStr);
        }

        return result;
    }

    private CloudSettingImpl fromJsonString(String value) {
        CloudSettingImpl result = null;

        if (!TextUtils.isEmpty(value)) {
            try {
                // Any missing field or wrong type throws JSONException, which discards the partly
                // filled object and returns null; an unknown scope code becomes UNKNOWN instead.
                JSONObject jsonObject = new JSONObject(value);
                result = new CloudSettingImpl();
                result.mModuleName = jsonObject.getString(CLOUD_SETTING_NAME_MODULE);
                result.mKey = jsonObject.getString(CLOUD_SETTING_NAME_KEY);
                result.mValue = jsonObject.getString(CLOUD_SETTING_NAME_VALUE);
                result.mEffectScope = CloudSetting.EffectScopeType.fromValue(
                        jsonObject.getInt(CLOUD_SETTING_NAME_EFFECT_SCOPE));
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * 批量查询云设置
     *
     * @param module 模块名
     * @param key    设置KEY
     * @return 云设置对象列表
     */
    public List<CloudSetting> querySettings(String[] module, String[] key) {
        List<CloudSetting> result = null;
        // module and key are parallel arrays; a null array or differing lengths returns null
        // rather than an empty list.
        if (module == null || key == null || module.length != key.length) {
            return null;
        }

        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return null;
        }

        result = new ArrayList<CloudSetting>();
        for (int i = 0; i < module.length; i++) {
            // Pairs with an empty part are skipped, as are missing or unparsable entries, so the
            // list can be shorter than the input while keeping input order; for modules
            // {"a","","b"} and keys {"x","y","z"} only the entries "ax" and "bz" are read.
            if (TextUtils.isEmpty(module[i]) || TextUtils.isEmpty(key[i])) {
                continue;
            }
            String editor = module[i] + key[i];
            // A null default works here because fromJsonString returns null for empty or null
            // text.
            String value = pref.getString(editor, null);
            CloudSetting cloudSetting = fromJsonString(value);
            if (cloudSetting != null) {
                result.add(cloudSetting);
            }
        }

        return result;
    }

    /**
     * 更新云设置版本
     *
     * @param version 版本号
     * @return 是否成功
     */
    public boolean updateVersion(long version) {
        boolean result = false;

        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return result;
        }

        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(CLOUD_SETTING_VERSION, version);
        apply(edit);

        result = true;
        return result;
    }

    /**
     * 获取云设置版本
     *
     * @return 版本号
     */
    public long getVersion() {
        long version = 0;
        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return version;
        }

        // 0 is returned both when no version was stored and when no preferences file is available.
        version = pref.getLong(CLOUD_SETTING_VERSION, 0);

        return version;
    }

    private SharedPreferences getPref() {
        return mCloudSettingPref != null ? mCloudSettingPref : resetPreferences();
    }

    @TargetApi(9) public void apply(SharedPreferences.Editor edit) {
        // On API level 9 and up the asynchronous apply is used; older levels fall back to the
        // blocking commit, and neither outcome is checked by callers.
        if (AndroidTools.isCompatibleApiLevel(9)) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public synchronized SharedPreferences resetPreferences() {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        // Without auth info or with open ID 0 the cache is cleared and null returned, which the
        // public methods treat as an unavailable store.
        if (authInfo == null || authInfo.getOpenId() == 0) {
            mCloudSettingPref = null;
        } else {
            String cloudSettingName =
                    CLOUD_SETTING_PREFIX + authInfo.getOpenId() + '@' + authInfo.getDomain();
            mCloudSettingPref = AuthService.getInstance().mContext.getSharedPreferences(cloudSettingName,
                    0);
        }

        return mCloudSettingPref;
    }
}
