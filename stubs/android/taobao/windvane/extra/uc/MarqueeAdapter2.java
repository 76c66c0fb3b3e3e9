package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.MarqueeAdapter2: describes the type of a value for an error message.
public class MarqueeAdapter2 {
    public static String describeType(Object value, StringBuilder sb) {
        return sb.append(value == null ? "null" : value.getClass().getName()).toString();
    }
}
