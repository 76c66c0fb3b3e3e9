/*
 * Derives tracking spm segments from dot-separated strings and appends query parameters to a Uri.
 * getSpmb reads the current home scene's spmb, either through HomeSceneIndexProvider and
 * V10HomeRepository or from a HomePageVM, then trims it with getSpmAB. Every lookup failure yields
 * an empty string rather than an exception, except extractCDotD, which throws on short input.
 */
package com.alibaba.wireless.home.utils;

import android.net.Uri;
import android.text.TextUtils;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.vm.HomePageVM;

import scene.HomeSceneIndexProvider;

import javax.annotation.Nullable;

public class DataTrackHelper {
    public static final String TAG = "DataTrackHelper";
    private static transient ISurgeon $surgeonFlag;

    public static final String HOME_DEFAULT_SPM = "a262eq.12498934.0.0";
    public static final String HOME_DEFAULT_SPM_B = "a262eq.12498934/scene-zhyb-2505.0.0";

    /**
     * Drops the last two dot segments by cutting at the second-to-last dot. For "a1.b2.c3.d4" the
     * last dot is at 8 and the previous one at 5, giving "a1.b2". Input with fewer than two dots
     * comes back unchanged.
     */
    public static String getSpmAB(String spmc) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{spmc});
        }

        if (TextUtils.isEmpty(spmc)) {
            AppLogger.d(TAG, "spmc is empty");
            return "";
        }

        int lastIndexOf = spmc.lastIndexOf('.');
        if (lastIndexOf == -1) {
            AppLogger.d(TAG, "no one . occurs in this spmc string");
            return spmc;
        }
        // Searching from lastIndexOf - 1 skips the last dot itself. For "a.b" there is no earlier
        // dot, so the input is returned whole.
        int previousIndexOf = spmc.lastIndexOf('.', lastIndexOf - 1);
        if (previousIndexOf == -1) {
            AppLogger.d(TAG, "no two . occurs in this spmc string");
            return spmc;
        }
        return spmc.substring(0, previousIndexOf);
    }

    public static String getSpmb() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[0]);
        }
        int currentTab = HomeSceneIndexProvider.getInstance().getCurrentIndex();
        HomeSceneBean homeSceneBean = null;
        try {
            // An index outside the scene list, or a null list, throws here; the error is logged
            // and the null bean leads to the empty-string return.
            homeSceneBean = V10HomeRepository.getInstance().getHomeSceneBeans().get(currentTab);
        } catch (Exception e) {
            AppLogger.error(TAG, "getSpmb error", e);
        }
        if (homeSceneBean == null) {
            AppLogger.d(TAG, "homeSceneBean is null");
            return "";
        }
        else {
            String spmb = homeSceneBean.getSpmb();
            // A bean with an empty spmb also ends as "" through getSpmAB's empty check.
            return getSpmAB(spmb);
        }
    }

    public static String getSpmb(HomePageVM homePageVM) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{homePageVM});
        }
        try {
            // A null view model skips to the final return of "".
            if (homePageVM != null) {
                String spmb = homePageVM.getSpmB();
                return getSpmAB(spmb);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getSpmb error", e);
        }
        return "";
    }

    /**
     * 获取 c.d
     * @param spmc "a1.b2.c3.d4"
     * @return "c3.d4"
     */
    public static String extractCDotD(String spmc) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{spmc});
        }
        // spmc must not be null. Only parts 2 and 3 are used, so "a.b.c.d.e" still gives "c.d".
        String[] spmParts = spmc.split("\\.");
        if (spmParts.length < 4) throw new IllegalArgumentException("字符串格式应为 a.b.c.d");
        return spmParts[2] + "." + spmParts[3];
    }

    /**
     * 获取spm最后一段 (D) 例如 a1.b2.c3.d4 返回 d4
     */
    public static String extractD(@Nullable String spmc) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{spmc});
        }
        if (TextUtils.isEmpty(spmc)) {
            AppLogger.d(TAG, "[extractD] input is empty");
            return "";
        }
        // split drops trailing empty parts, so "a.b.c." has only three parts and returns "".
        String[] spmParts = spmc.split("\\.");
        if (spmParts.length >= 4) {
            return spmParts[3];
        } else {
            AppLogger.d(TAG, "字符串格式应为 a.b.c.d");
            return "";
        }
    }

    /**
     * Uri is immutable, so a new Uri with the encoded pair appended is returned. A null uri is
     * returned as null, with nothing appended.
     */
    public static Uri appendQueryParameter(Uri uri, String key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Uri) $surgeonFlag.surgeon$dispatch("6", new Object[]{uri, key, value});
        }
        if (uri == null) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(key, value);
        return builder.build();
    }
}
