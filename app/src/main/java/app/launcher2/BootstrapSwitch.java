/*
 * Decides whether a bootstrap mode is on from a remote threshold and stores the choice as an int
 * under yasuo_bootstrap in the launcherSP SharedPreferences. applyBootstrapConfig reads the
 * threshold through SpacexServiceSupport and passes 1 or 0 to saveBootstrapMode, and clear writes
 * -1 through the same method. getInstance returns a holder-based singleton.
 */
package app.launcher2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public final class BootstrapSwitch {
    private static transient ISurgeon $surgeonFlag;

    public static final class Holder {
        public static final BootstrapSwitch instance = new BootstrapSwitch();
    }

    public static BootstrapSwitch getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BootstrapSwitch) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return Holder.instance;
    }

    public final void applyBootstrapConfig(V5HomeActivity v5HomeActivity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v5HomeActivity});
            return;
        }
        // Any exception, including a ClassCastException when the data is not a JSONObject, is
        // swallowed and nothing is saved.
        try {
            JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "yasuo_bootstrap");
            if (data == null) {
                return;
            }
            Integer useYasuoBootstrap96 = data.getInteger("useYasuoBootstrap96");
            if (useYasuoBootstrap96 == null) {
                return;
            }
            // The current epoch second modulo 10 gives a bucket from 0 to 9, and the flag is on
            // when the bucket is below the threshold. For example, a threshold of 3 turns it on
            // for buckets 0 to 2, about three calls in ten; 0 or less never turns it on, and 10 or
            // more always does.
            boolean bootstrap = ((System.currentTimeMillis() / 1000) % 10) < useYasuoBootstrap96 ? true : false;
            saveBootstrapMode(bootstrap ? 1 : 0, v5HomeActivity);
        } catch (Exception e) {
        }
    }

    public final void saveBootstrapMode(int bootstrapFlag, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, bootstrapFlag});
            return;
        }
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("yasuo_bootstrap", bootstrapFlag);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        edit.commit();
    }

    public void clear(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context});
            return;
        }
        saveBootstrapMode(-1, context);
    }

}
