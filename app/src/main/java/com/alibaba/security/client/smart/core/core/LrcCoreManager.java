/*
 * Exposes one lazily created instance that forwards every call to a single CoreNative object built
 * in the private constructor. The calls cover decryption of typed byte data and the WuKong
 * operations: init, registering and unregistering an action performer, registering features and
 * events, processing data and reading statistics. The holder class builds the instance on the
 * first getInstance call, and JVM class initialisation makes that happen once, even across
 * threads. Results come back from CoreNative unchanged.
 */
package com.alibaba.security.client.smart.core.core;

import android.util.Pair;

import com.alibaba.security.client.smart.core.wukong.action.BaseWuKongActionPerform;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class LrcCoreManager {
    static {
        com.alibaba.wireless.belrevia.Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    private CoreNative mCoreNative;

    private static final class HOLDER {
        private static final LrcCoreManager INSTANCE;

        static {
            Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
            INSTANCE = new LrcCoreManager();
        }
    }

    public static LrcCoreManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private LrcCoreManager() {
        mCoreNative = new CoreNative();
    }

    public Pair<Integer, byte[]> decrypt(byte[] data, int data_type) {
        return mCoreNative.decryptData(data, data_type);
    }

    public boolean wuKongRegisterActionPerform(BaseWuKongActionPerform baseWuKongActionPerform) {
        return mCoreNative.registerWuKongActionPerform(baseWuKongActionPerform);
    }

    public void wuKongUnRegisterActionPerform(BaseWuKongActionPerform baseWuKongActionPerform) {
        mCoreNative.unRegisterWuKongActionPerform(baseWuKongActionPerform);
    }

    /**
     * The config map is turned into a JSON string first, so CoreNative receives text rather than
     * the map.
     */
    public Pair<String, String> wuKongProcessData(String feature, HashMap<String, Object> config) {
        return mCoreNative.processWuKongData(feature, JsonUtils.toJSONString(config));
    }

    public boolean wuKongUpdateExp(String data) {
        return mCoreNative.doWuKongRegisterEvent(data);
    }

    public void wuKongRegisterFeature(String key, String feature) {
        mCoreNative.doWuKongRegisterFeature(key, feature);
    }

    public String wuKongGetStatistics() {
        return mCoreNative.doWuKongGetStatistics();
    }

    public boolean wuKongInit() {
        return mCoreNative.doWuKongInit();
    }
}
