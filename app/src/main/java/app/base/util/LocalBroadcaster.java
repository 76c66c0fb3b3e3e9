package app.base.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends broadcasts that stay inside this process: only receivers registered with the local
 * broadcast manager of the same application get them.
 */
public final class LocalBroadcaster {
    private static volatile LocalBroadcaster instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static LocalBroadcaster getInstance(Context context) {
        LocalBroadcaster local = instance;
        if (local == null) {
            synchronized (LocalBroadcaster.class) {
                local = instance;
                if (local == null) {
                    local = new LocalBroadcaster(context);
                    instance = local;
                }
            }
        }
        return local;
    }

    /** Delivers the intent to the matching local receivers; true when at least one matched. */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
