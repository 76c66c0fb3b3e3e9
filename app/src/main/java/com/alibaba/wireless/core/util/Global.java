/*
 * Keeps process-wide flags in static fields. The flow, release-test package and gray states are
 * plain setter and getter pairs. isDebug reads the debuggable bit from the application's flags.
 * The two deprecated profiling checks ask an optional ESFlag class by reflection once and cache
 * the answer. Each method first asks InstrumentAPI.support whether $surgeonFlag takes over that
 * method id and, if so, returns the handler's result instead of touching the field.
 */
package com.alibaba.wireless.core.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppBaseUtil;

import java.lang.reflect.InvocationTargetException;

public class Global {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static boolean isReleaseTestPackage;
    /**
     * isFlow starts true; the other boolean flags start false until their setters run.
     */
    private static boolean isFlow = true;
    private static boolean debug;
    private static boolean isGray;

    /**
     * Null means not yet computed; after the first isProfEnable call it holds the cached answer
     * for the rest of the process.
     */
    private static Boolean profEnable;

    /**
     * Same lazy cache as profEnable, filled by the first isProfDetailEnable call.
     */
    private static Boolean profDetailEnable;

    /**
     * Flag names handed to ESFlag.checkFlag; the two profiling getters pass the same strings as
     * literals.
     */
    public static final String PROFILE_FLAG = ".profEnable";

    public static final String PROFILE_DETAIL_FLAG = ".isProfDetailEnable";

    public static boolean isFlow() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue() : isFlow;
    }

    public static void setIsFlow(boolean isFlow2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{Boolean.valueOf(isFlow2)});
        } else {
            isFlow = isFlow2;
        }
    }

    public static void setIsReleaseTestPackage(boolean isReleaseTestPackage2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{Boolean.valueOf(isReleaseTestPackage2)});
        } else {
            isReleaseTestPackage = isReleaseTestPackage2;
        }
    }

    public static boolean isReleaseTestPackage() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? ((Boolean) surgeon.surgeon$dispatch("4", new Object[0])).booleanValue() : isReleaseTestPackage;
    }

    public static void setDebug(boolean debug) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{Boolean.valueOf(debug)});
        } else {
            Global.debug = debug;
        }
    }

    public static boolean isDebug() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[0])).booleanValue();
        }
        try {
            // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so flags 0x3 give true and 0x1
            // give false; any exception, such as no application yet, gives false.
            return (AppBaseUtil.getApplication().getApplicationInfo().flags & 2) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isGray() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? ((Boolean) surgeon.surgeon$dispatch("7", new Object[0])).booleanValue() : isGray;
    }

    public static void setGray(boolean gray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{Boolean.valueOf(gray)});
        } else {
            isGray = gray;
        }
    }

    @Deprecated
    public static boolean isProfEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[0])).booleanValue();
        }
        // One-time check: once cached, later changes in the ESFlag state are not seen by this
        // process.
        if (profEnable == null) {
            profEnable = Boolean.valueOf(checkESFlag(".profEnable"));
        }
        return profEnable.booleanValue();
    }

    @Deprecated
    public static boolean isProfDetailEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[0])).booleanValue();
        }
        if (profDetailEnable == null) {
            profDetailEnable = Boolean.valueOf(checkESFlag(".isProfDetailEnable"));
        }
        return profDetailEnable.booleanValue();
    }

    /**
     * Looks ESFlag up by name, so this class works when that class is absent, and invokes
     * checkFlag as a static method with a null receiver. A non-Boolean result, or any of the four
     * caught reflection failures, gives false; the failures also log a warning.
     */
    private static boolean checkESFlag(String esf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{esf})).booleanValue();
        }
        try {
            Class<?> mESFlag = Class.forName("com.alibaba.wireless.watcher.helper.ESFlag");
            Object obj = mESFlag.getMethod("checkFlag", String.class).invoke(null, new Object[]{esf});
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            return false;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            android.util.Log.w("Global", "checkESFlag error:" + e.getMessage());
            return false;
        }
    }
}
