package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.FilterIdBuilder: joins the three filter ids it is given.
public class FilterIdBuilder {
    public static String build(String a, String b, String c) { return a + b + c; }
}
