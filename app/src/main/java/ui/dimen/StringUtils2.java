package ui.dimen;

/** True for null and "". */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The object as text: null stays null, anything else is its toString. */
    public static String asString(Object o) {
        return o == null ? null : o.toString();
    }
}
