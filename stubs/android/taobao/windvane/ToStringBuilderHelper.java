package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.ToStringBuilderHelper: ends a toString(): appends the last value and the closing character.
public class ToStringBuilderHelper {
    public static String finish(StringBuilder sb, boolean value, char close) { return sb.append(value).append(close).toString(); }
    public static <K, V> java.util.Map<K, V> newMap() { return new java.util.HashMap<K, V>(); }
}
