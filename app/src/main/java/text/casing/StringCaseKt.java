package text.casing;

/** ASCII-only case helpers for names (no locale rules). */
public final class StringCaseKt {
    private StringCaseKt() {
    }

    /** True when the character at index is 'A' to 'Z'. */
    public static boolean isUpperCaseCharAt(int index, String s) {
        if (s == null || index < 0 || index >= s.length()) {
            return false;
        }
        char c = s.charAt(index);
        return c >= 'A' && c <= 'Z';
    }

    /** s with 'A' to 'Z' made lower case, other characters kept. */
    public static String toLowerCaseAscii(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] = (char) (chars[i] + ('a' - 'A'));
            }
        }
        return new String(chars);
    }
}
