package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.ConfigStrings: appends the parts to the builder it is given and answers the string.
public class ConfigStrings {
    public static String appendAll(StringBuilder sb, String a, String b, String c) { return sb.append(a).append(b).append(c).toString(); }
}
