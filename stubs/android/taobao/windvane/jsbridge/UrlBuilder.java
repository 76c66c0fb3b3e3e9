package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.UrlBuilder: string-building helpers the app's code calls with the parts of a URL, key or message: each joins the parts it is given, into a StringBuilder for the caller to go on with, or into a String.
public class UrlBuilder {
    private static StringBuilder sb(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) b.append(p);
        return b;
    }

    public static StringBuilder builder(String s) { return sb(s); }
    public static StringBuilder builderWith(String a, String b) { return sb(a, b); }
    public static StringBuilder build(String a, String b) { return sb(a, b); }
    public static StringBuilder concat(String a, String b) { return sb(a, b); }
    public static String concat(String a, String b, String c) { return sb(a, b, c).toString(); }
    public static StringBuilder createBuilder(String s) { return sb(s); }
    public static String c(String a, String b, String c) { return sb(a, b, c).toString(); }
    public static StringBuilder d(String s) { return sb(s); }
    public static StringBuilder e(String a, String b) { return sb(a, b); }
    public static StringBuilder newBuilder(String s) { return sb(s); }
    public static StringBuilder newBuilder(String a, String b) { return sb(a, b); }
    public static StringBuilder stringBuilderOf(String s) { return sb(s); }
    public static StringBuilder withSuffix(String a, String b) { return sb(a, b); }

    /** A bundle of two string entries. */
    public static android.os.Bundle bundleOf(String k1, String v1, String k2, String v2) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(k1, v1);
        bundle.putString(k2, v2);
        return bundle;
    }
}
