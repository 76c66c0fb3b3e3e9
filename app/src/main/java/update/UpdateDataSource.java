package update;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Where dynamic-deploy updates come from: the scan page and the dex-patch thread hand it the
 * address of an update (read from a "dynamicdeploy" code), which it keeps, in order and once
 * each, until the updater takes them.
 */
public final class UpdateDataSource {
    private static final String TAG = "UpdateDataSource";
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    private final List<String> updateUrls = new ArrayList<String>();

    private UpdateDataSource() {
    }

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public synchronized void addUpdateInfo(String url) {
        if (url == null || url.length() == 0 || updateUrls.contains(url)) {
            return;
        }
        updateUrls.add(url);
        Log.i(TAG, "dynamic deploy update queued: " + url);
    }
}
