package gc;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Version names compared part by part (see {@link version.VersionComparator}), and page
 * patterns matched against a page address.
 */
public final class VersionComparator {
    private VersionComparator() {
    }

    /** Negative when a is older than b, 0 when equal, positive when newer. */
    public static int compare(String a, String b) {
        return version.VersionComparator.compare(a, b);
    }

    /**
     * Whether the page address matches the pattern (a regular expression found anywhere in the
     * address); a pattern that is not a valid expression matches only the same text.
     */
    public static boolean isMatch(String pattern, String page) {
        if (pattern == null || page == null) {
            return false;
        }
        try {
            return Pattern.compile(pattern).matcher(page).find();
        } catch (PatternSyntaxException e) {
            return pattern.equals(page);
        }
    }
}
