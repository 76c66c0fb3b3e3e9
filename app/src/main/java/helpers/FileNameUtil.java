package helpers;

/** File names built on a prefix held in a StringBuilder. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The prefix, the current time in milliseconds and the suffix (e.g. "ScreenShot_1700000000000.jpg"). */
    public static String build(StringBuilder prefix, String suffix) {
        prefix.append(System.currentTimeMillis());
        prefix.append(suffix);
        return prefix.toString();
    }
}
