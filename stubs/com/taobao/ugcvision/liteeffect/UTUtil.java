// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.UTUtil: commits a tracking event
// of the lite-effect engine with "name=value" arguments (duration, message, type, cancelled). With no tracking SDK
// here the event goes to the log.
package com.taobao.ugcvision.liteeffect;

public class UTUtil {
    private UTUtil() { }

    public static void commit(String event, String... args) {
        android.util.Log.i("LiteEffectUT", event + " " + String.join(",", args));
    }

    public static String getDurationStr(long durationMillis) { return "duration=" + durationMillis; }

    public static String getMsgStr(String msg) { return "msg=" + msg; }

    public static String getTypeStr(String type) { return "type=" + type; }

    public static String getCancelStr(boolean cancelled) { return "cancel=" + cancelled; }
}
