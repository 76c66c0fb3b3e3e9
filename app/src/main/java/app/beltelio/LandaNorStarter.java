package app.beltelio;

import android.content.Context;

import com.alibaba.wireless.landanor.AliLandaNorManager;

/**
 * Starts the ANR canary: init with the app's config, logger and listeners, then monitoring and the
 * report handlers. The debug flag is not kept: initAndStart reads the same global debug flag itself.
 */
public final class LandaNorStarter implements Runnable {
    private final Context context;

    public LandaNorStarter(Context context, boolean debug) {
        this.context = context;
    }

    @Override
    public void run() {
        AliLandaNorManager.initAndStart(context);
    }
}
