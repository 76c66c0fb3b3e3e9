package com.alibaba.wireless.launcher.biz.opt;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PreloadSp {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "PreloadSp";

    public static void run(Application app) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{app});
            return;
        }

        try {
            app.getSharedPreferences("init_data_config", 0);
            app.getSharedPreferences("ut-ab", 0);
            app.getSharedPreferences("orange", 0);
            app.getSharedPreferences("Alvin2", 0);
            app.getSharedPreferences("apm", 0);
            PreferenceManager.getDefaultSharedPreferences(app);
            app.getSharedPreferences("dx_global_sp", 0);
            app.getSharedPreferences("group_pelriTo_common_android", 0);
            app.getSharedPreferences("auto_size_device_config", 0);
            app.getSharedPreferences("ali_home_page", 0);
            app.getSharedPreferences("aliuser_bootcount", 0);
            app.getSharedPreferences("login_orange_cache", 0);
            app.getSharedPreferences("u4app_core", 0);
            app.getSharedPreferences("olympic", 0);
            app.getSharedPreferences("biz_olympic", 0);
            app.getSharedPreferences("common_config", 0);
            app.getSharedPreferences("token.txt", 0);
            app.getSharedPreferences("deviceevaluator", 0);
            app.getSharedPreferences("privacy_protocol", 0);
            app.getSharedPreferences("1688_ut_ab_local_cache", 0);
        } catch (Throwable t) {
            Log.e(TAG, "PreloadSp run failed", t);
        }
    }

    private PreloadSp() {
    }
}
