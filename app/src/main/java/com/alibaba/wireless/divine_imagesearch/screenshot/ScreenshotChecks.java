/*
 * Static predicates for deciding whether an image is a screenshot: by a listed path, by keywords
 * in a name, and by timestamp windows measured in milliseconds. Each method first offers the call
 * to $surgeonFlag under its own id. If InstrumentAPI.support accepts it, the dispatcher's result
 * is returned instead of running the body.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Collection;
import java.util.Locale;

public final class ScreenshotChecks {

    public static boolean isPathListed(String imagePath, Collection<String> paths) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "4")) {
            return (Boolean) __surgeon_dispatch.surgeon$dispatch("4", new Object[]{imagePath, paths});
        }
        // imagePath must be non-null because isEmpty is called on it directly. A null or empty
        // list gives false.
        if (imagePath.isEmpty() || paths == null) {
            return false;
        }
        if (paths.isEmpty()) {
            return false;
        }
        // Ignore any query or fragment part of the path
        String[] split = imagePath.split("[?#]", 2);
        String str = split[0];
        // A path starting with ? or # leaves an empty prefix ("?x=1" gives ""), and an empty
        // prefix never counts as listed.
        if (str.isEmpty()) {
            return false;
        }
        for (String listedPath : paths) {
            if (listedPath != null) {
                // Only exact matches count: listed entries are trimmed but the image path is not,
                // and null entries are skipped. For example, "/a/b.png?x=1" matches " /a/b.png ".
                if (str.equals(listedPath.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTimestampInRange(long screenshotTimestampMillis, long screenshotTimestampSeconds, long startTimestampMillis, long endTimestampMillis) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "2")) {
            return (Boolean) __surgeon_dispatch.surgeon$dispatch("2", new Object[]{screenshotTimestampMillis, screenshotTimestampSeconds, startTimestampMillis, endTimestampMillis});
        }
        // A positive millisecond value replaces the second argument. Otherwise the second argument
        // is used as it is, and the start is rounded down to a whole thousand.
        if (screenshotTimestampMillis > 0) {
            screenshotTimestampSeconds = screenshotTimestampMillis;
        }
        if (screenshotTimestampMillis <= 0) {
            startTimestampMillis = (startTimestampMillis / 1000) * 1000;
        }
        // With millis 0, second argument 10000, start 10250 and end 12000, the start becomes
        // 10000. The value then lies in [10000, 12000], and end minus value is 2000, within the
        // 5000 limit, so the result is true.
        return screenshotTimestampSeconds > 0 && screenshotTimestampSeconds >= startTimestampMillis && screenshotTimestampSeconds <= endTimestampMillis && endTimestampMillis - screenshotTimestampSeconds <= 5000;
    }

    public static boolean isScreenshotRelated(String screenshotText) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            return (Boolean) __surgeon_dispatch.surgeon$dispatch("1", new Object[]{screenshotText});
        }
        if (screenshotText.isEmpty()) {
            return false;
        }
        // Case, underscores, hyphens and spaces are ignored, so "Screen_Shot-01.png" becomes
        // "screenshot01.png" and matches the first keyword.
        String lowerCase = screenshotText.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "").replace(" ", "");
        return lowerCase.contains("screenshot") || lowerCase.contains("screencapture") || lowerCase.contains("\u622a\u5c4f") || lowerCase.contains("\u622a\u56fe");
    }

    public static boolean isNearTimestamp(long secondsTimestamp, long millisTimestamp, long referenceTimestampMillis) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "3")) {
            return (Boolean) __surgeon_dispatch.surgeon$dispatch("3", new Object[]{secondsTimestamp, millisTimestamp, referenceTimestampMillis});
        }
        // A non-positive first argument falls back to the second.
        if (secondsTimestamp <= 0) {
            secondsTimestamp = millisTimestamp;
        }
        // Accepts values from 1500 before to 3000 after the reference, inclusive; a reference of
        // 10000 allows 8500 to 13000. A non-positive reference always gives false.
        return referenceTimestampMillis > 0 && secondsTimestamp >= referenceTimestampMillis - 1500 && secondsTimestamp <= 3000 + referenceTimestampMillis;
    }

    private static transient ISurgeon $surgeonFlag;

}
