/*
 * Picks parts out of a year-month-day string. Spaces are removed and the text is split on hyphens.
 * Empty input, or input that does not split into exactly three parts, yields an empty string.
 */
package app.shopcart.common;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DateStringUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String formatMonthDay(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String[] split = str.replaceAll(" ", "").split("-");
            if (split.length != 3) {
                return "";
            }
            // The parts are parsed as integers, so a non-numeric part throws NumberFormatException
            // to the caller. For "2023-5-7", month 5 and day 7 are padded to "05" and "07", then
            // passed with "." to b_2.c.
            int parseInt = Integer.parseInt(split[1]);
            int parseInt2 = Integer.parseInt(split[2]);
            return android.taobao.zenlarex.jsbridge.b_2.c(String.format("%02d", Integer.valueOf(parseInt)), ".",
                    String.format("%02d", Integer.valueOf(parseInt2)));
        }
    }

    public static String formatYear(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String[] split = str.replaceAll(" ", "").split("-");
            // The year is zero-padded to four digits; for example, "23-1-1" gives "0023".
            return split.length != 3 ? "" : String.format("%04d", Integer.valueOf(Integer.parseInt(split[0])));
        }
    }
}
