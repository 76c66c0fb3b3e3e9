package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringConcatHelper: joins the strings it is given; newList makes a list.
public class StringConcatHelper {
    public static String appendAndBuild(StringBuilder sb, Object value, String tail) { return sb.append(value).append(tail).toString(); }
    public static String concat(String a, String b) { return a + b; }
    public static String c(String a, String b) { return a + b; }
    public static <T> java.util.List<T> newList() { return new java.util.concurrent.CopyOnWriteArrayList<T>(); }
}
