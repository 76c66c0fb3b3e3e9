// Stand-in for the autosize (screen size) SDK class TBAutoSize: only what the app calls.
// No density scaling is done here: the configuration is recorded and logged.
package com.taobao.android.autosize;

public class TBAutoSize {
    private static android.content.res.Configuration applied;

    /** Records the configuration that auto size was asked to apply to the context. */
    public static void a(android.content.Context context, android.content.res.Configuration config, boolean force) {
        if (config == null) return;
        applied = new android.content.res.Configuration(config);
        android.util.Log.d("TBAutoSize", "apply screenWidthDp=" + config.screenWidthDp + " force=" + force);
    }
}
