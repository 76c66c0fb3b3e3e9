package belrevia.core;

import android.app.Application;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Reads the build id from the app's "build_id" string resource and caches it in a static field.
 */
public final class EnvironmentUtil {
    public static String buildId;
    private static transient ISurgeon $surgeonFlag;

    public static String getBuildId(Application app) {
        ISurgeon isu = $surgeonFlag;
        if (InstrumentAPI.support(isu, "1")) {
            return (String) isu.surgeon$dispatch("1", new Object[]{app});
        }
        // A missing resource leaves the cache null, so each later call looks the resource up
        // again.
        if (buildId == null) {
            buildId = loadBuildId(app);
        }
        return buildId;
    }

    private static String loadBuildId(Application application) {
        String value;
        ISurgeon isu = $surgeonFlag;
        String dispatchId = "2";
        if (InstrumentAPI.support(isu, dispatchId)) {
            return (String) isu.surgeon$dispatch(dispatchId, new Object[]{application});
        }
        int identifier = application.getResources().getIdentifier("build_id", "string", application.getApplicationContext().getPackageName());
        // getIdentifier returns 0 when no resource matches; the caller then gets null.
        if (identifier <= 0) {
            Log.e("EnvironmentUtil", "can not find valid build_id");
            value = null;
            return value;
        }
        value = application.getResources().getString(identifier);
        return value;
    }
}
