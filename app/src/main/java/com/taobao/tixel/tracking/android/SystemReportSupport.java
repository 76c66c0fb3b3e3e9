/*
 * Collects a system report of three flat key, value string arrays (build properties, available
 * features and getprop output) and sends it as JSON under the key SYSTEM through
 * DeviceReportSupport, so it is rebuilt only when the stored stamp changes. Every list alternates
 * key and value, which is why each branch adds exactly two entries. getprop runs as a child
 * process whose lines are parsed with PROPERTY_LINE_PATTERN, and any failure there leaves
 * systemProperties null instead of failing the report.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.tracking.model.android.SystemReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemReportSupport {
    public static void sendSystemReportAsync(
        Context context,
        Tracker tracker
    ) {
        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            "SYSTEM",
            () -> JSON.toJSONString(createSystemReport(context))
        );
    }

    static SystemReport createSystemReport(Context context) {
        SystemReport document = new SystemReport();
        document.systemBuildProperties = getSystemBuildProperties();
        document.systemAvailableFeatures = getSystemAvailableFeatures(context);
        document.systemProperties = getSystemProperties();
        return document;
    }

    /**
     * The feature with a null name describes the OpenGL ES level and is stored under
     * ro.opengles.version as the packed reqGlEsVersion integer, such as 196610 for version 3.2.
     */
    private static String[] getSystemAvailableFeatures(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] systemAvailableFeatures = packageManager.getSystemAvailableFeatures();
        ArrayList<String> kvList = new ArrayList<>();
        // A null feature array gives an empty array, not null.
        if (null != systemAvailableFeatures) {
            for (FeatureInfo info : systemAvailableFeatures) {
                if (null == info.name) {
                    kvList.add("ro.opengles.version");
                    kvList.add("" + info.reqGlEsVersion);
                } else {
                    kvList.add(info.name);
                    kvList.add("" + getFeatureVersion(info));
                }
            }
        }
        return kvList.toArray(new String[0]);
    }

    /**
     * Keys mirror the system property name of each Build field; some values come from a
     * replacement Build class's getters rather than the platform fields.
     */
    private static String[] getSystemBuildProperties() {
        ArrayList<String> kvList = new ArrayList<>();
        kvList.add("ro.product.board");
        kvList.add(android.os.Build.BOARD);
        kvList.add("ro.product.name");
        kvList.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getPRODUCT());
        kvList.add("ro.product.device");
        kvList.add(android.os.Build.DEVICE);
        kvList.add("ro.hardware");
        kvList.add(android.os.Build.HARDWARE);
        kvList.add("ro.build.id");
        kvList.add(android.os.Build.ID);
        kvList.add("ro.build.display.id");
        kvList.add(android.os.Build.DISPLAY);
        kvList.add("ro.bootloader");
        kvList.add(android.os.Build.BOOTLOADER);
        kvList.add("ro.product.manufacturer");
        kvList.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER());
        kvList.add("ro.product.brand");
        kvList.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
        kvList.add("ro.product.model");
        kvList.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        kvList.add("ro.build.version.base_os");
        // BASE_OS and SECURITY_PATCH exist from API 23 (M); older systems get an empty string so
        // the pair stays aligned.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            kvList.add(android.os.Build.VERSION.BASE_OS);
        } else {
            kvList.add("");
        }
        kvList.add("ro.build.version.codename");
        kvList.add(android.os.Build.VERSION.CODENAME);
        kvList.add("ro.build.version.incremental");
        kvList.add(android.os.Build.VERSION.INCREMENTAL);
        kvList.add("ro.build.version.release");
        kvList.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
        kvList.add("ro.build.version.sdk");
        kvList.add("" + android.os.Build.VERSION.SDK_INT);
        kvList.add("ro.build.version.security_patch");
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            kvList.add(android.os.Build.VERSION.SECURITY_PATCH);
        } else {
            kvList.add("");
        }
        return kvList.toArray(new String[0]);
    }

    /**
     * Any Throwable, including a missing getprop binary, yields null so the rest of the report is
     * still sent.
     */
    private static String[] getSystemProperties() {
        try {
            return guardedGetSystemProperties();
        }
        catch (Throwable ignored) {
            // Possibly IOException, NullPointerException
            return null;
        }
    }

    private static String[] guardedGetSystemProperties() throws IOException {
        Process process = new ProcessBuilder("getprop").start();
        ArrayList<String> kvList = new ArrayList<>();
        try {
            InputStream inputStream = process.getInputStream();
            // ISO-8859-1 maps every byte to a character, so decoding never fails on output that is
            // not valid UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            while (true) {
                // "getprop" may print other lines for error message,
                // additional check is needed here.
                /* An example line would be like:
                    [gsm.baseband-version.2]: [MPSS.DPM.5.0.1-00029]
                */
                String line = reader.readLine();
                if (null == line) {
                    break;
                }
                // Uses find rather than matches, so text around the brackets is allowed; "[ro.a]:
                // [x]" gives key ro.a and value x, and lines without two bracket groups are
                // skipped.
                Matcher matcher = PROPERTY_LINE_PATTERN.matcher(line);
                if (!matcher.find()) {
                    continue;
                }
                String key = matcher.group(1);
                String value = matcher.group(2);
                kvList.add(key);
                kvList.add(value);
            }
        } finally {
            // Destroying the process in finally ends the child even when reading throws.
            process.destroy();
        }
        return kvList.toArray(new String[0]);
    }

    /**
     * Group 1 is the text inside the first brackets and group 2 the text inside the second; the
     * spaces after the colon are optional.
     */
    static final Pattern PROPERTY_LINE_PATTERN = Pattern.compile("\\[([^]]*)\\]: *\\[([^]]*)\\]");

    /**
     * FeatureInfo.version exists from API 24 (N); earlier systems report 0.
     */
    private static int getFeatureVersion(FeatureInfo info) {
        return Build.VERSION_CODES.N <= Build.VERSION.SDK_INT ? info.version : 0;
    }
}
