package android.taobao.windvane.thread;

// Stand-in for the WindVane web container class android.taobao.windvane.thread.StringUtil: names a thread with the next number of its counter; writes a string preference.
public class StringUtil {
    public static String appendCounter(java.util.concurrent.atomic.AtomicInteger counter, StringBuilder sb) {
        return sb.append(counter.incrementAndGet()).toString();
    }

    public static void putString(android.content.SharedPreferences prefs, String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }
}
