package anr;

import android.util.Log;

/**
 * Log printer of the diagnosis code: debug and info lines go to the Android log with the calling
 * thread's name in front ("[main]text"); subclasses add the error and warning lines.
 */
public class ANRTypeListener {

    public static int printDebug(String tag, String msg) {
        return Log.d(tag, "[" + Thread.currentThread().getName() + "]" + msg);
    }

    public static int printInfo(String tag, String msg) {
        return Log.i(tag, "[" + Thread.currentThread().getName() + "]" + msg);
    }
}
