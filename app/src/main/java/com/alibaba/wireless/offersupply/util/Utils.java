/*
 * Static string helpers: wraps text in a CDATA section and reformats the parts of a
 * hyphen-separated date with zero padding. Each method first hands the call to the installed
 * dispatcher when it supports that method's key.
 */
package com.alibaba.wireless.offersupply.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class Utils {
    private static transient ISurgeon $surgeonFlag;

    // Utils类不允许被实例化
    private Utils() {

    }

    public static String convertToHtml(String content) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (String) $surgeon.surgeon$dispatch("1", new Object[]{content});
        }
        return "<![CDATA[" + content + "]]>";
    }

    public static String getMonthDay(String date) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (String) $surgeon.surgeon$dispatch("2", new Object[]{date});
        }
        if (TextUtils.isEmpty(date))
            return "";

        // Spaces are stripped before splitting, so "12 - 3 - 4" becomes month 3 and day 4 and
        // returns "03.04"; any count of parts other than three returns "".
        String[] parts = date.replaceAll(" ", "").split("-");
        if (parts.length != 3)
            return "";

        // A non-numeric part makes parseInt throw NumberFormatException, which is not caught here.
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);

        return String.format("%02d", month) + "." + String.format("%02d", day);
    }

    public static String getYear(String date) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            return (String) $surgeon.surgeon$dispatch("3", new Object[]{date});
        }
        if (TextUtils.isEmpty(date))
            return "";

        String[] parts = date.replaceAll(" ", "").split("-");
        if (parts.length != 3)
            return "";

        // For "12-3-4" the year is padded to "0012"; a non-numeric year throws the same uncaught
        // NumberFormatException.
        int year = Integer.parseInt(parts[0]);

        return String.format("%04d", year);
    }

}
