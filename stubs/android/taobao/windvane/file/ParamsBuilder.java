package android.taobao.windvane.file;

// Stand-in for the WindVane web container class android.taobao.windvane.file.ParamsBuilder: builds the intents, maps and substrings its call sites hand it the parts of.
public class ParamsBuilder {
    public static android.content.Intent buildIntent(String k1, String v1, String k2, String v2) {
        return intentWithExtras(k1, v1, k2, v2);
    }

    public static android.content.Intent intentWithExtras(String k1, String v1, String k2, String v2) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra(k1, v1);
        intent.putExtra(k2, v2);
        return intent;
    }

    /** The text from {@code begin}, ending {@code -endOffset} characters before its end (endOffset <= 0). */
    public static String b(String s, int endOffset, int begin) {
        if (s == null) return null;
        int end = s.length() + endOffset;
        if (begin < 0 || end < begin) return "";
        return s.substring(begin, end);
    }

    public static java.util.HashMap<String, String> mapOf(String k1, String v1, String k2, String v2) { return twoEntryMap(k1, v1, k2, v2); }

    public static java.util.HashMap<String, String> of(String k1, String v1, String k2, String v2) { return twoEntryMap(k1, v1, k2, v2); }

    public static java.util.HashMap<String, String> twoEntryMap(String k1, String v1, String k2, String v2) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
