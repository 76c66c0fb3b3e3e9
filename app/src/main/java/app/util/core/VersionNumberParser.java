package app.util.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an image's size from its CDN url, which ends in "-<width>-<height>.<ext>" (for example
 * "..._!!6000000001234-2-tps-60-18.png" is 60 by 18), so a badge can be drawn at a fixed height
 * with the right width before it loads. The middle number is the width, the trailing one the
 * height. A url without the two numbers gives null.
 */
public final class VersionNumberParser {
    private static final Pattern SIZE = Pattern.compile("(\\d+)-(\\d+)\\.[A-Za-z]+(?:[?#].*)?$");

    private VersionNumberParser() {
    }

    private static Integer group(String url, int index) {
        if (url == null) {
            return null;
        }
        Matcher matcher = SIZE.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        try {
            return Integer.valueOf(matcher.group(index));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The width: the first of the two numbers. */
    public static Integer parseMiddleNumber(String url) {
        return group(url, 1);
    }

    /** The height: the last number before the extension. */
    public static Integer parseTrailingNumber(String url) {
        return group(url, 2);
    }

    public static Integer parseWidth(String url) {
        return parseMiddleNumber(url);
    }

    public static Integer parseHeight(String url) {
        return parseTrailingNumber(url);
    }
}
