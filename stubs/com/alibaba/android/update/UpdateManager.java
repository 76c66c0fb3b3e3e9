// Stand-in for the app-update SDK class UpdateManager (com.alibaba.android.update): names
// downloaded files and runs silent updates. There is no update server here, so a silent run
// finds no update.
package com.alibaba.android.update;

import android.content.Context;
import android.util.Log;

public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** The last path segment of {@code url} without query and extension. */
    public static String getFileNameByString(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.lastIndexOf('.');
        return dot > 0 ? s.substring(0, dot) : s;
    }

    public void executeInSilent(Context context) {
        Log.i("UpdateManager", "executeInSilent: no update server here, no update");
    }
}
