package safemodecore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.safemode.SafeModeCallback;

import java.io.File;

/**
 * The work behind the safe-mode screen: the repair (clearing the app's caches, which a crash loop
 * may have left broken) and the way out (starting the app afresh).
 */
public class SafeModeBusiness {

    private static final String TAG = "Galio.SafeModeBusiness";

    private final Context context;

    private final String version;

    private final boolean launch;

    private final SafeModeCallback callback;

    public SafeModeBusiness(Context context, String version, boolean launch, SafeModeCallback callback) {
        this.context = context;
        this.version = version;
        this.launch = launch;
        this.callback = callback;
    }

    /** Called when the safe-mode screen opens. */
    public void start() {
        Log.w(TAG, "safe mode entered, launch crash: " + launch + ", version: " + version);
    }

    /**
     * Clears the cache folders off the main thread, then tells the callback on the main thread
     * that the repair is done.
     */
    public void startFix() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteChildren(context.getCacheDir());
                deleteChildren(context.getExternalCacheDir());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
            }
        }, "safemode-fix").start();
    }

    /**
     * Leaves safe mode: starts the app's launch screen in a new task and closes the safe-mode
     * screen. skipped tells a skip (true) from the end of a repair (false).
     */
    public void finish(boolean skipped) {
        Log.w(TAG, "safe mode finished, skipped: " + skipped);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (callback instanceof Activity) {
            ((Activity) callback).finish();
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
