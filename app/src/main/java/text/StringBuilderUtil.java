package text;

/** A StringBuilder of the given capacity that starts with prefix. */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static StringBuilder newBuilder(int capacity, String prefix) {
        return new StringBuilder(capacity).append(prefix);
    }
}
