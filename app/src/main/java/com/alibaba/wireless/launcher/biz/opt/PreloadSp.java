/*
 * Opens a fixed list of SharedPreferences files, including the default one from PreferenceManager,
 * so each is created or loaded once, early. The returned instances are discarded. A Throwable from
 * any call is logged and skips the files after it.
 */
package com.alibaba.wireless.launcher.biz.opt;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PreloadSp {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "PreloadSp";

    /**
     * A null app gets past the hook check, then throws inside the try at the first open, where it
     * is only logged.
     */
    public static void run(Application app) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{app});
            return;
        }

        try {
            // MODE_PRIVATE keeps each file readable only by this app's uid, and the files are
            // opened in the order written.
            app.getSharedPreferences("init_data_config", Context.MODE_PRIVATE);
            app.getSharedPreferences("ut-ab", Context.MODE_PRIVATE);
            app.getSharedPreferences("orange", Context.MODE_PRIVATE);
            app.getSharedPreferences("Alvin2", Context.MODE_PRIVATE);
            app.getSharedPreferences("apm", Context.MODE_PRIVATE);
            // Uses the package-derived default file name instead of a literal one, placed in the
            // middle of the list.
            PreferenceManager.getDefaultSharedPreferences(app);
            app.getSharedPreferences("dx_global_sp", Context.MODE_PRIVATE);
            app.getSharedPreferences("group_pelriTo_common_android", Context.MODE_PRIVATE);
            app.getSharedPreferences("auto_size_device_config", Context.MODE_PRIVATE);
            app.getSharedPreferences("ali_home_page", Context.MODE_PRIVATE);
            app.getSharedPreferences("aliuser_bootcount", Context.MODE_PRIVATE);
            app.getSharedPreferences("login_orange_cache", Context.MODE_PRIVATE);
            app.getSharedPreferences("u4app_core", Context.MODE_PRIVATE);
            app.getSharedPreferences("olympic", Context.MODE_PRIVATE);
            app.getSharedPreferences("biz_olympic", Context.MODE_PRIVATE);
            app.getSharedPreferences("common_config", Context.MODE_PRIVATE);
            // The name is passed as given, so getSharedPreferences treats it as a file name and
            // adds its own .xml suffix.
            app.getSharedPreferences("token.txt", Context.MODE_PRIVATE);
            app.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
            app.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
            app.getSharedPreferences("1688_ut_ab_local_cache", Context.MODE_PRIVATE);
        } catch (Throwable t) {
            Log.e(TAG, "PreloadSp run failed", t);
        }
    }

    private PreloadSp() {
    }
}
