/*
 * Serves typed configuration values and update listeners on behalf of the host's
 * ConfigurableInfoProvider, bridging the time before that provider is usable. Until init runs,
 * getConfig records each request and answers from a SharedPreferences copy saved by an earlier
 * delegated lookup, or from the default, while listener registrations are queued. init replays the
 * recorded requests against the provider registered in ConfigManager, refreshing the saved copies,
 * and hands over the queued listeners; after that, both calls go straight to the provider. The
 * isSamplingRate methods derive a stable per-device yes or no from a hash of the device id and
 * cache it per key.
 */
package com.taobao.message.kit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurableInfoManager implements ConfigurableInfoProvider {

    private static volatile ConfigurableInfoManager instance;

    private ConfigurableInfoManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static ConfigurableInfoManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurableInfoManager.class) {
                if (instance == null) {
                    instance = new ConfigurableInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set to true by init and never reset; volatile so other threads see the switch from recording
     * to delegating.
     */
    private volatile boolean isInit = false;
    private static final String TAG = "ConfigurableInfoManager";
    /**
     * Requests seen before init, which init replays. CopyOnWriteArrayList lets getConfig add
     * entries while init iterates over a snapshot.
     */
    private List<ConfigModel<?>> configModelList = new CopyOnWriteArrayList<>();
    /**
     * Guarded by synchronizing on the list itself, both in registerConfigUpdateListener and in
     * init.
     */
    private List<RegisterUpdateListenerModel> registerUpdateListenerModels = new ArrayList<>();

    @Override
    public <T> T getConfig(String groupName, String key, T defaultVal) {
        if (!isInit) {
            ConfigModel<T> configModel = new ConfigModel<>();
            configModel.groupName = groupName;
            configModel.key = key;
            configModel.defaultVal = defaultVal;
            configModelList.add(configModel);
            //兜底走本地值
            return getLocalValue(groupName, key, defaultVal);
        } else {
            // ConfigManager's configurable-info provider must already be set here;
            // DependencyManager sets it just before calling init.
            Object retObject = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(groupName, key, defaultVal);
            saveLocalValue(groupName, key, String.valueOf(retObject));
            return (T) retObject;
        }
    }

    /**
     * isInit is set before the listener lock is taken. A registration that enters the lock
     * afterwards forwards directly, and one that entered earlier is in the queue drained below, so
     * each registration ends up in one place or the other. Neither list is cleared, so a second
     * init call would replay and register everything again.
     */
    public void init() {
        isInit = true;
        if (!CollectionUtil.isEmpty(configModelList)) {
            for (ConfigModel<?> configModel : configModelList) {
                if (configModel != null) {
                    Object retObject = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(configModel.groupName, configModel.key, configModel.defaultVal);
                    saveLocalValue(configModel.groupName, configModel.key, String.valueOf(retObject));
                } else {
                    MessageLog.e(TAG, " init  configModel is null ");
                }
            }
        }
        synchronized (registerUpdateListenerModels) {
            if (!CollectionUtil.isEmpty(registerUpdateListenerModels)) {
                for (RegisterUpdateListenerModel registerUpdateListenerModel : registerUpdateListenerModels) {
                    ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(registerUpdateListenerModel.groupName, registerUpdateListenerModel.listener);
                }
            }
        }
    }

    @Override
    public void registerConfigUpdateListener(String groupName, ConfigurableInfoUpdateListener listener) {
        synchronized (registerUpdateListenerModels) {
            if (!isInit) {
                RegisterUpdateListenerModel registerUpdateListenerModel = new RegisterUpdateListenerModel();
                registerUpdateListenerModel.groupName = groupName;
                registerUpdateListenerModel.listener = listener;
                registerUpdateListenerModels.add(registerUpdateListenerModel);
                return;
            }
        }
        ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(groupName, listener);
    }

    /**
     * The key is "message_kit_" + groupName + key with no separator; for example, group "im" and
     * key "rate" give "message_kit_imrate". An empty or absent stored string returns defaultVal;
     * any other text is converted by ValueUtil.getValue.
     */
    private <T> T getLocalValue(String groupName, String key, T defaultVal) {
        String str = SharedPreferencesUtil.getStringSharedPreference("message_kit_" + groupName + key);
        if (TextUtils.isEmpty(str)) {
            return defaultVal;
        } else {
            return ValueUtil.getValue(str, defaultVal);
        }
    }

    private void saveLocalValue(String groupName, String key, String value) {
        SharedPreferencesUtil.addStringSharedPreference("message_kit_" + groupName + key, value);
    }

    /**
     * Uses the same polynomial as String.hashCode (h = 31*h + c), but accumulated in a long, so it
     * wraps at 64 bits and can be negative. Null and empty ids both give 0. For "ab": 97, then
     * 31*97+98 = 3105.
     */
    public static long hashDeviceId(String deviceId) {
        if (deviceId == null) {
            return 0L;
        }
        long h = 0;
        final char val[] = deviceId.toCharArray();
        if (val.length > 0) {
            final int len = val.length;
            for (int i = 0; i < len; i++) {
                char v = val[i];
                h = 31 * h + v;
            }
        }
        return h;
    }

    private Map<String, Boolean> isSamplingRateCache = new ConcurrentHashMap<>();

    public boolean isSamplingRate(@NonNull String groupName, @NonNull String key, Long defaultValue) {
        String deviceId = Env.getUtDeviceId();
        String cacheKey = groupName + "_" + key;
        if (isSamplingRateCache.containsKey(cacheKey)) {
            return isSamplingRateCache.get(cacheKey);
        }
        // Java's % keeps the sign of the dividend, so flag lands in 5000..9999 for a non-negative
        // hash and in 1..5000 for a negative one: 1..9999 overall.
        long flag = hashDeviceId(deviceId) % 5000L + 5000L;
        long configLevel=0;
        if(defaultValue!=null){
            configLevel=defaultValue;
        }
        // The device is sampled when 10000 - level <= flag. Level 0 never samples, since 10000
        // exceeds every flag, while a level of 9999 or more always samples. With level 5000 and id
        // "ab" (hash 3105, flag 8105), 5000 <= 8105 gives true.
        Long curConfigLevel = getConfig(groupName, key, configLevel);
        Long curFlag=10000 - curConfigLevel;
        boolean bool=curFlag <= flag;
        MessageLog.e(TAG, "isSamplingRate(" + groupName + "," + key + "," + defaultValue + "," + curFlag + "," + flag);
        // Cached for the lifetime of the instance, so a later config change does not alter the
        // answer for this group and key.
        isSamplingRateCache.put(cacheKey, bool);
        return bool;
    }

    /**
     * Same test without a config lookup: defaultValue itself is the level and must be non-null,
     * because it is unboxed. It shares isSamplingRateCache with the overload above, but is keyed
     * here by key alone.
     */
    public boolean isSamplingRate(@NonNull String key, Long defaultValue) {
        String deviceId = Env.getUtDeviceId();
        if (isSamplingRateCache.containsKey(key)) {
            return isSamplingRateCache.get(key);
        }
        long flag= hashDeviceId(deviceId) % 5000L + 5000L;
        long defaultFlag =10000 - defaultValue;
        boolean bool=defaultFlag <= flag;
        MessageLog.e(TAG, "isSamplingRate(" + key + "," + defaultValue + "," + defaultFlag + "," + flag);
        isSamplingRateCache.put(key, bool);
        return bool;
    }

    /**
     * Holds one pre-init getConfig request for init to replay.
     */
    public static class ConfigModel<T> {
        String groupName;
        String key;
        T defaultVal;

        private ConfigModel() {
        }
    }

    /**
     * Holds one queued listener registration for init to forward.
     */
    public static class RegisterUpdateListenerModel {
        String groupName;
        ConfigurableInfoUpdateListener listener;

        private RegisterUpdateListenerModel() {
        }
    }

}
