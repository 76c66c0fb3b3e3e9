package stringutil;

/** True for null, "" and text of only whitespace. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
