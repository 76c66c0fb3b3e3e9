/*
 * Static helpers in three groups. One group closes a Cursor or releases an SQLiteDatabase
 * reference while discarding any Throwable. Another loads a set of native libraries at most once
 * successfully per process. The last writes level-filtered log lines prefixed with the current
 * thread name.
 */
package app.util6;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.taobao.windvane.extra.uc.h;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.d.f.b_2;
import com.taobao.android.alinnpython.AliNNPython;

public final class DbCloser {

    /**
     * Null is ignored and any failure from close is discarded, so this can be called from finally
     * blocks without masking another exception.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * releaseReference drops one reference count on the database, which closes when the count
     * reaches zero.
     */
    public static void releaseQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.releaseReference();
            } catch (Throwable e) {

            }
        }
    }

    private static final String TAG = "MNNPyBridge";

    public static volatile boolean libsLoaded;

    /**
     * Synchronized so only one thread loads. It returns false only when "mnnpybridge" or "MNN"
     * fails to load. The other groups are optional: a failure is logged and loading continues, and
     * within the four-library NPU group, a failure skips the remaining ones.
     */
    public static boolean loadNativeLibs() {
        synchronized (DbCloser.class) {
            if (libsLoaded) {
                return true;
            }

            // Set before any library loads and reset if a required library fails, so a later
            // call tries loading again.
            libsLoaded = true;

            Log.w(TAG, "load libs");

            try {
                System.loadLibrary("mnnpybridge");
                System.loadLibrary("MNN");

                try {
                    System.loadLibrary("MNN_Express");
                } catch (Throwable e) {
                    Log.e(TAG, "load libMNN_Express.so exception=%s", e);
                }

                try {
                    System.loadLibrary("MNN_CL");
                } catch (Throwable e) {
                    Log.e(TAG, "load libMNN_CL.so exception=%s", e);
                }

                try {
                    System.loadLibrary("MNN_NPU");
                    System.loadLibrary("hiai_ir_build");
                    System.loadLibrary("hiai_ir");
                    System.loadLibrary("hiai");
                } catch (Throwable e) {
                    Log.e(TAG, "load hiai NPU library failed exception=%s", e);
                }

                try {
                    System.loadLibrary("MNNOpenCV");
                } catch (Throwable e) {
                    Log.e(TAG, "load MNNOpenCV.so and libMNN.so exception=%s", e);
                }
            } catch (Throwable e) {
                Log.e(TAG, "load libmnnpybridge.so and libMNN.so exception=%s", e);
                libsLoaded = false;
                return false;
            }

            // Reached only after the required libraries loaded; skipped entirely when an earlier
            // call already set libsLoaded.
            AliNNPython.copyPyLib(null, "MNN.zip", "");
            return true;
        }
    }

    public static String format(String format, Object... args) {
        // Example: on thread "main", format "x=%d" with 3 gives "main|x=3".
        return Thread.currentThread().getName() + "|" + String.format(format, args);
    }

    /**
     * Each log method writes only when logLevel is at or above the value for its level; the
     * default of 0 filters by that comparison.
     */
    public static int logLevel;

    public static void logVerbose(String tag, String format, Object... args) {
        if (logLevel >= b_2.VERBOSE.a()) {
            DebugLogger.i(h.a("PushTracker->", tag), format(format, args));
        }
    }

    public static void logDebug(String tag, String format, Object... args) {
        if (logLevel >= b_2.DEBUG.a()) {
            DebugLogger.d(h.a("PushTracker->", tag), format(format, args));
        }
    }

    public static void logError(String tag, String format, Object... args) {
        if (logLevel >= b_2.ERROR.a()) {
            DebugLogger.e(h.a("PushTracker->", tag), format(format, args));
        }
    }

}
