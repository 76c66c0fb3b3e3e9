package helper;

/** Paths and file names built on a prefix held in a StringBuilder. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The builder's text followed by the given part (e.g. a folder path and a sub-folder name). */
    public static String appendToString(StringBuilder prefix, String part) {
        prefix.append(part);
        return prefix.toString();
    }
}
