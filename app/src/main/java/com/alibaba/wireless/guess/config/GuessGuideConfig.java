/*
 * Keeps three persisted booleans about guide display for the recommendation feed, mirrored in
 * memory so that reads don't touch storage. The single instance is created lazily through a holder
 * class on the first getInstance call, and its constructor reads all three flags from
 * CommonPreferences once. Each update method writes the in-memory field and the preference
 * together, so later reads and later app launches agree. Every public method first checks the
 * surgeon flag and, if it supports that method's id, returns the dispatch result instead.
 */
package com.alibaba.wireless.guess.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;

/**
 * 猜你喜欢引导配置处理类
 */
public class GuessGuideConfig {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Preference keys. Changing any of them leaves the stored values unreachable, so every flag
     * would read as false again.
     */
    private static final String SP_KEY_GUESS_GUIDE_CONFIG = "guess_guide_config";
    private static final String SP_KEY_GUESS_FILTER_GUIDE_CONFIG = "guess_filter_guide_config";
    private static final String SP_KEY_GUESS_GUIDE_CONFIG_FIRST = "guess_guide_config_first";
    private CommonPreferences sp;
    /**
     * True once the main guide has been recorded as shown; shouldShowGuide returns the inverse.
     */
    private boolean hasShowGuide;

    private boolean hasFilterRecGuide;
    private boolean hasShowGuideFirst;

    /**
     * Holder idiom: INSTANCE is built when Singleton is first touched, which happens inside
     * getInstance, and JVM class initialisation makes that creation happen once.
     */
    private static class Singleton {
        private static final GuessGuideConfig INSTANCE = new GuessGuideConfig();
    }

    public static GuessGuideConfig getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GuessGuideConfig) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return Singleton.INSTANCE;
    }

    private GuessGuideConfig() {
        sp = CommonPreferences.getInstance(AppUtil.getApplication());
        loadConfig();
    }

    private void loadConfig() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A missing key yields false, so on a fresh install shouldShowGuide returns true and both
        // other getters return false.
        hasShowGuide = sp.getBoolean(SP_KEY_GUESS_GUIDE_CONFIG, false);
        hasFilterRecGuide = sp.getBoolean(SP_KEY_GUESS_FILTER_GUIDE_CONFIG, false);
        hasShowGuideFirst = sp.getBoolean(SP_KEY_GUESS_GUIDE_CONFIG_FIRST, false);


    }

    public void updateConfig(boolean hasShowGuide) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, hasShowGuide});
            return;
        }
        this.hasShowGuide = hasShowGuide;
        sp.setBoolean(SP_KEY_GUESS_GUIDE_CONFIG, hasShowGuide);
    }

    public boolean getFirstConfig() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return hasShowGuideFirst;
    }

    public void updateFirstConfig(boolean hasShowGuide) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, hasShowGuide});
            return;
        }
        this.hasShowGuideFirst = hasShowGuide;
        sp.setBoolean(SP_KEY_GUESS_GUIDE_CONFIG_FIRST, hasShowGuide);
    }

    public void updateFilterConfig(boolean hasFilter) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, hasFilter});
            return;
        }
        hasFilterRecGuide = hasFilter;
        sp.setBoolean(SP_KEY_GUESS_FILTER_GUIDE_CONFIG, hasFilter);
    }

    public boolean shouldShowGuide() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return !hasShowGuide;
    }

    public boolean hasFilterRecGuideShow() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return hasFilterRecGuide;
    }
}
