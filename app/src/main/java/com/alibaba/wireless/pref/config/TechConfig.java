/*
 * Keeps a per-process on/off decision for each tech switch, based on a percentage stored in
 * default SharedPreferences. init copies the stored values once into mConfigMap, and enable
 * compares a switch's value with a random number drawn once per process, so a stored 30 turns the
 * switch on in about 30% of launches. updateLocalConfig only rewrites storage, so new values take
 * effect on the next launch, while setForceValve overrides every switch at once.
 */
package com.alibaba.wireless.pref.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于APP启动时加载所有本地保存的TAG对应的配置
 *
 * 用于持久化进SP，可以用于在下一次启动时保证实验数据有效
 *
 * 配置分为：
 *
 * -1 init
 * 0 - 最大随机边界     随机概率开启/关闭
 * >=最大随机边界        强开
 */
public enum TechConfig {
    instance;

    private final int RANDOM_BOUND = 100;
    /**
     * Drawn once, in 0..99, when the enum instance is created; every enable call in this process
     * compares against the same number, so each answer stays stable.
     */
    private final int RANDOM_INT = new Random().nextInt(RANDOM_BOUND);
    private int mForceValve = -1;
    private final String[] mTechGroup = new String[]{
            TechConfig.Tech.SKIP_VERIFY_CLASS,
            TechConfig.Tech.CPU_INCREASE_FREQUENCY
    };

    private ConcurrentHashMap<String, Integer> mConfigMap = new ConcurrentHashMap<>();

    private Context mContext;

    /**
     * 字典
     */
    public @interface Tech {
        String SKIP_VERIFY_CLASS = "PREF_SKIP_VERIFY_CLASS_V2";
        String CPU_INCREASE_FREQUENCY = "PREF_CPU_INCREASE_FREQUENCY";
    }

    private void addConfig(String techTag, int configClient) {
        if (mConfigMap.containsKey(techTag)) {
            return;
        }
        // Values above 100 are capped at 100, which is on for every draw; 0 and negatives are kept
        // and are never on.
        int config = Math.min(RANDOM_BOUND, configClient);
        mConfigMap.put(techTag, config);
    }

    public boolean enable(@Tech String techTag) {
        // Example: a valve of 50 with RANDOM_INT 49 gives 50 >= 50, true for every tag; with
        // RANDOM_INT 50 it is false for every tag.
        if (mForceValve > -1) {
            return mForceValve >= RANDOM_INT + 1;
        }
        // A null tag or one missing from the map is off; since RANDOM_INT + 1 runs from 1 to 100,
        // a stored 0 is always off.
        return techTag != null && mConfigMap.containsKey(techTag) && mConfigMap.get(techTag) >= RANDOM_INT + 1;
    }

    public void init(Application application) {
        // init must run before updateLocalConfig, which reads preferences through mContext.
        this.mContext = application;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        for (String key : mTechGroup) {
            // A key absent from preferences reads as 0, which is off.
            addConfig(key, sharedPreferences.getInt(key, 0));
        }
    }

    public void updateLocalConfig(HashMap<String, Integer> configMap, boolean isAsync) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        for (String key : mTechGroup) {
            // Only keys in mTechGroup are written; each one absent from configMap, or all of them
            // when configMap is null, is reset to 0.
            int value = (configMap != null && configMap.containsKey(key)) ? configMap.get(key) : 0;
            edit.putInt(key, value);
        }
        // apply writes to disk in the background, while commit blocks until the write finishes.
        if (isAsync) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    /**
     * 控制阀门，大于-1时覆盖所有开关的配置
     */
    public void setForceValve(int value) {
        mForceValve = value;
    }
}
