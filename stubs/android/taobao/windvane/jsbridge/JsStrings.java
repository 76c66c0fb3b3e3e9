package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.JsStrings: appends the parts to the builder it is given and answers the string.
public class JsStrings {
    public static String appendAll(StringBuilder sb, String a, String b, String c, String d) { return sb.append(a).append(b).append(c).append(d).toString(); }
}
