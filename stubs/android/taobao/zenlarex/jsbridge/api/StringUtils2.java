package android.taobao.zenlarex.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.zenlarex.jsbridge.api.StringUtils2: appends the parts to the builder it is given and answers the string.
public class StringUtils2 {
    public static String concat(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
}
