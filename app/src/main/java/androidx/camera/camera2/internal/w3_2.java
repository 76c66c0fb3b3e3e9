package androidx.camera.camera2.internal;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: the current time in a given format, and an error line made of a message and
 * the value it concerns under a log tag.
 */
public final class w3_2 {
    public static String b(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static void c(String message, String value, String tag) {
        Log.e(tag, message + value);
    }
}
