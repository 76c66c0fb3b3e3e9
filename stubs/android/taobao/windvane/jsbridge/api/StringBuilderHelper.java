package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringBuilderHelper: appends the parts to the builder it is given and answers the string.
public class StringBuilderHelper {
    public static String build(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
}
