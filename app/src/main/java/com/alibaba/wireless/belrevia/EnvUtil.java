/*
 * Looks up a string resource named build_id in the app's own package and caches it in a static
 * field, so later calls skip the resource lookup. getBuildTaskId is the entry point and reads
 * through the cache; readBuildId does the actual lookup.
 */
package com.alibaba.wireless.belrevia;

import android.content.Context;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class EnvUtil {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Cached result; null means either not yet loaded or not found, so when the resource is absent
     * the lookup runs again on every call.
     */
    private static String buildTaskId;

    private EnvUtil(){
        //禁止被外部构造
    }

    public static String getBuildTaskId(Context context) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{context});
        }
        if (buildTaskId == null) {
            buildTaskId = readBuildId(context);
        }

        return buildTaskId;
    }

    private static String readBuildId(Context context){
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{context});
        }
        // getIdentifier returns 0 when no resource matches, which the check below treats as absent
        // and reports as null.
        int buildTaskId = context.getResources().getIdentifier("build_id", "string", context.getApplicationContext().getPackageName());
        if (buildTaskId <= 0) {
            Log.e("EnvironmentUtil", "can not find valid build_id");
            return null;
        }
        return context.getResources().getString(buildTaskId);
    }
}
