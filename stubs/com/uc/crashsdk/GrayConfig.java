// Stand-in for the outside class com.uc.crashsdk.GrayConfig of the UC crash SDK: only its date formatting, which the
// tree's ProcessExitInfo uses for its report ("yyyy-MM-dd HH:mm:ss", local time).
package com.uc.crashsdk;

public class GrayConfig {
    public static String formatDate(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(date);
    }
}
