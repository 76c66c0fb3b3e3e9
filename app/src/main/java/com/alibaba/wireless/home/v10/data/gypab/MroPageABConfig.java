/*
 * Holds a single instance and an init flag for the page prefetch experiment. init creates the
 * instance and sets the flag on its first call, but registers no groups and reads no experiment
 * value.
 */
package com.alibaba.wireless.home.v10.data.gypab;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class MroPageABConfig {

    static {
        ReportUtil.addClassCallTime(-1319925631);
    }

    protected static MroPageABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    /**
     * Starts as "779642", the same value the backup group falls back to.
     */
    private static String sceneName = "779642";

    protected MroPageABConfig() {

    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new MroPageABConfig();
        }
        if (!sInit.get()) {
            sInit.set(true);
        }
    }

}
