/*
 * Turns a file's last-modified time into a yyyy-MM-dd string, with a fixed 1970-01-01 result for
 * paths that do not exist. Besides the outer hook, two nested ISurgeon hooks can each replace one
 * stage of the formatting.
 */
package app.media;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FileDates {
    private static transient ISurgeon $surgeonFlag;

    public static String formatModifiedDate(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{filePath});
        }
        File f = new File(filePath);
        // A missing path skips formatting and returns the fixed 1970-01-01 string, which is also
        // the date an epoch of 0 millis would give.
        if (f.exists()) {
            long lastModified = f.lastModified();
            // Hook "2" can replace all of the formatting, taking just the millis.
            ISurgeon formatSurgeon = $surgeonFlag;
            String formatted;
            if (InstrumentAPI.support(formatSurgeon, "2")) {
                formatted = (String) formatSurgeon.surgeon$dispatch("2", new Object[]{lastModified});
            } else {
                ISurgeon patternSurgeon = $surgeonFlag;
                // Without any hook, the millis and a yyyy-MM-dd formatter with Locale.CHINA are
                // passed to a_2.b, and its result is returned as is.
                formatted = InstrumentAPI.support(patternSurgeon, "1")
                        ? (String) patternSurgeon.surgeon$dispatch("1",
                        new Object[]{Long.valueOf(lastModified), "yyyy-MM-dd"})
                        : android.taobao.zenlarex.util.a_2.b(lastModified,
                        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
            }
            return formatted;
        }
        return "1970-01-01";
    }
}
