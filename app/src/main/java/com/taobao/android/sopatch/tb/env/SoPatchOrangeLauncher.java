/*
 * Listens for remote config in the "SoPatch" namespace. On each update it re-reads the namespace,
 * applies it to Switcher for the running process, and copies every entry into the "AdaLace"
 * SharedPreferences. TBSoPatchLauncher reads that copy at the next start, before this listener
 * exists.
 */
package com.taobao.android.sopatch.tb.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class SoPatchOrangeLauncher {

    private static final String TAG = "SoPatchOrangeLauncher";
    private static final String ORANGE_NAMESPACE = "SoPatch";

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private static class OrangeListener implements OConfigListener {

        static {
            Dog.watch(16, "com.taobao.android:orange");
            Dog.watch(226, "com.taobao.android:sopatch");
        }

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // The callback's own arguments are ignored and the full current config is fetched
            // instead. A null or empty result skips the update, so the stored values stay as they
            // were.
            Map<String, String> orange = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            if (orange != null && orange.size() > 0) {
                onUpdate(orange);
            }
        }

        private void onUpdate(Map<String, String> args) {
            try {
                // A ClassCastException here is only logged, so the values are still saved below.
                Switcher.update(args);
                Logger.d("orange",args);
            } catch (ClassCastException e) {
                Logger.throwException(e);
            }
            // This table name must match the one TBSoPatchLauncher.initPart1 reads NEED_SO_PATCH
            // from.
            String tableName = "AdaLace";
            Context context = Global.instance().context();
            SharedPreferences.Editor editor = context.getSharedPreferences(tableName,
                    context.MODE_PRIVATE).edit();
            // Each key is put on its own, so one failing entry does not stop the others. Stored
            // keys that are missing from args are kept.
            for(Map.Entry<String,String> entry:args.entrySet()){
                try {
                    editor.putString(entry.getKey(),entry.getValue());
                } catch (Exception e) {
                    Logger.throwException(e);
                }
            }
            editor.apply();
        }

    }

    public void init() {
        // The result of this call is discarded; the listener fetches the config itself when it is
        // notified.
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE},
                new OrangeListener(), true);
    }

}
