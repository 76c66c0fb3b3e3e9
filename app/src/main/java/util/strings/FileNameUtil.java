package util.strings;

public final class FileNameUtil {
    public static StringBuilder newBuilder(int capacity, String prefix) {
        return new StringBuilder(capacity).append(prefix);
    }

    public static String appendSubstring(String input, int beginIndex, StringBuilder sb) {
        sb.append(input.substring(beginIndex));
        return sb.toString();
    }

    public static String appendTimestamp(StringBuilder sb, String suffix) {
        sb.append(System.currentTimeMillis());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Appends count and suffix, then passes the full builder text with level and tag to a_2.a. The
     * appended text stays in the builder.
     */
    public static void appendAndUpload(StringBuilder sb, int count, String suffix, int level, String tag) {
        sb.append(count);
        sb.append(suffix);
        com.uploader.implement.a_2.a(level, tag, sb.toString());
    }

    /** The same as appendSubstring: sb followed by input from beginIndex. */
    public static String appendFrom(String input, int beginIndex, StringBuilder sb) {
        return appendSubstring(input, beginIndex, sb);
    }

    /** A file name made of the current time in milliseconds and suffix, after sb's text. */
    public static String buildFileName(StringBuilder sb, String suffix) {
        return appendTimestamp(sb, suffix);
    }

    /** The same as buildFileName. */
    public static String buildName(StringBuilder sb, String suffix) {
        return buildFileName(sb, suffix);
    }

    /** sb's text followed by suffix. */
    public static String concat(StringBuilder sb, String suffix) {
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendSuffix(StringBuilder sb, String suffix) {
        return concat(sb, suffix);
    }

    /** The same as appendSubstring: sb followed by input from index (e.g. pasting into a text). */
    public static String insertAt(String input, int index, StringBuilder sb) {
        return appendSubstring(input, index, sb);
    }
}
