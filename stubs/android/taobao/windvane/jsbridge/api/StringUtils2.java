package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringUtils2: appends the parts to the builder it is given and answers the string.
public class StringUtils2 {
    public static String appendAll(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String b(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String concat(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String concat(StringBuilder sb, String a) { return sb.append(a).toString(); }
}
