/*
 * Reads the maximum number of new-detail-flow instances from the default shared preferences.
 * Missing, null, non-numeric or non-positive values all fall back to 1.
 */
package app.bootstrap2;

import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import logging.AppLog;

public final class DetailExperimentConfig {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 获取详情新链路的最大实例数
     */
    public static int getMostInstanceCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[0])).intValue();
        }
        // "1" is the default when the key is absent; the null check below also covers a stored
        // null.
        String string = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).getString("android_new_d_instance_count", "1");
        if (string == null) {
            string = "1";
        }
        AppLog.logDebug("NewDetailExperimentConfig", "getMostInstanceCount: ".concat(string));
        int i = 1;
        try {
            i = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For example, "3" gives 3, while "0" or "-2" gives 1. "abc" prints the stack trace,
        // leaves `i` at 1 and returns 1.
        return i > 0 ? i : 1;
    }
}
