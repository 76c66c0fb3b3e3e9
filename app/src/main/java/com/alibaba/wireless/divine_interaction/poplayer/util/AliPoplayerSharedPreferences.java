/*
 * Keeps two stored boolean flags, first display and first pop, in a preference store named
 * interaction, through one shared instance. BasePreferences supplies setBoolean and getBoolean;
 * this class supplies the store name and the context. Each method first checks $surgeonFlag and
 * forwards the call there when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

/**
 * 弹层的SharedPreferences存储
 */
public class AliPoplayerSharedPreferences extends BasePreferences {

    private static transient ISurgeon $surgeonFlag;

    private static final String SHARE_PREFERENCE_NAME = "interaction";

    /**
     * 弹层的移动首次出现埋点
     */
    public static final String KEY_POPLAYER_FIRST_DISPLAY = "poplayer_first_display";

    /**
     * 弹层的首次触发埋点
     */
    public static final String KEY_POPLAYER_FIRST_POP = "poplayer_first_pop";

    /**
     * Private, so the holder's instance is the only one; it always takes the application context
     * rather than a caller's context.
     */
    private AliPoplayerSharedPreferences() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return SHARE_PREFERENCE_NAME;
    }

    /**
     * 弹层移动首次出现埋点
     */
    public void setPoplayerFirstDisplay(boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this,value});
            return;
        }

        setBoolean(KEY_POPLAYER_FIRST_DISPLAY, value);
    }

    public boolean getPoplayerFirstDisplay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // Reads false when the flag was never written.
        return getBoolean(KEY_POPLAYER_FIRST_DISPLAY, false);
    }

    /**
     * 弹层移动首次触发埋点
     */
    public void setPoplayerFirstPop(boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this,value});
            return;
        }

        setBoolean(KEY_POPLAYER_FIRST_POP, value);
    }

    public boolean getPoplayerFirstPop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        // Like the display flag, this reads false until setPoplayerFirstPop has stored a value.
        return getBoolean(KEY_POPLAYER_FIRST_POP, false);
    }

    /**
     * The JVM initialises this holder on its first use, so INSTANCE is built on the first
     * getInstance call. Class initialisation runs only once, even across threads.
     */
    static class AliPoplayerSharedPreferencesHolder {
        public static AliPoplayerSharedPreferences INSTANCE = new AliPoplayerSharedPreferences();
    }

    public static AliPoplayerSharedPreferences getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (AliPoplayerSharedPreferences) surgeon.surgeon$dispatch("6", new Object[0]);
        }

        return AliPoplayerSharedPreferencesHolder.INSTANCE;
    }
}
