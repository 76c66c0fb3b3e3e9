// Stand-in for the mtop SDK class mtopsdk.common.util.StringUtils: string helpers of the SDK.
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** The parts joined with "$". */
    public static String concatStr(String a, String b) {
        return (a == null ? "" : a) + "$" + (b == null ? "" : b);
    }

    public static String concatStr2LowerCase(String a, String b) {
        return concatStr(a, b).toLowerCase();
    }

    public static String concatStr2LowerCase(String a, String b, String c) {
        return ((a == null ? "" : a) + "$" + (b == null ? "" : b) + "$" + (c == null ? "" : c)).toLowerCase();
    }
}
