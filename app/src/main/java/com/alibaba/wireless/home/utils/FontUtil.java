/*
 * Loads bold, medium and regular typefaces from font files in the app assets. Each call reads the
 * asset again, with no caching, and returns null instead of throwing when loading fails.
 */
package com.alibaba.wireless.home.utils;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class FontUtil {
    public static final String TAG = "FontUtil";
    private static transient ISurgeon $surgeonFlag;

    public static @Nullable Typeface getAlibabaBoldTypeface() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Typeface) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        Typeface typeface = null;
        try {
            // createFromAsset throws when the file is missing or unreadable. The exception is
            // logged and null returned, so callers must handle a null typeface.
            typeface = Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/ALIBABAFont-Bold.ttf");
        } catch (Exception e) {
            AppLogger.error(TAG, "getTypeface error", e);
        }
        return typeface;
    }

    public static @Nullable Typeface getAlibabaMediumTypeface() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Typeface) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/ALIBABAFont-Medium.ttf");
        } catch (Exception e) {
            AppLogger.error(TAG, "getMediumTypeface error", e);
        }
        return typeface;
    }

    public static @Nullable Typeface getAlibabaRegularTypeface() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Typeface) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/ALIBABAFont-Regular.ttf");
        } catch (Exception e) {
            AppLogger.error(TAG, "getRegularTypeface error", e);
        }
        return typeface;
    }
}
