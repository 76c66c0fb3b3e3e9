/*
 * Keeps first-time flags for forwarding actions in the preferences named forward_config, through
 * one lazily created instance bound to the application context. Both flags read as true until they
 * are written. markFirstDeleteDone writes false for the delete flag, and this class has no writer
 * for the enter flag.
 */
package app.shopcart.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

public final class ForwardConfig extends SharedPrefsHelper {
    private static transient ISurgeon $surgeonFlag;
    public static ForwardConfig instance;

    public final String forwardConfigName = "forward_config";

    public ForwardConfig() {
        this.mContext = AppUtil.getApplication();
    }

    /**
     * The synchronized method and the inner block both lock ForwardConfig.class. As a result, the
     * null check and the creation cannot interleave between threads, and callers share the same
     * instance.
     */
    public static synchronized ForwardConfig getInstance() {
        ForwardConfig forwardConfig;
        synchronized (ForwardConfig.class) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                forwardConfig = (ForwardConfig) iSurgeon.surgeon$dispatch("2", new Object[0]);
            } else {
                if (instance == null) {
                    instance = new ForwardConfig();
                }
                forwardConfig = instance;
            }
        }
        return forwardConfig;
    }

    public final boolean isFirstDeleteAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        // Defaults to true, so a store without this key counts as the first delete.
        return getBoolean("is_first_delete_action", true);
    }

    public final boolean isFirstEnterForward() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return getBoolean("is_first_enter_forward", true);
    }

    @Override // com.alibaba.wireless.SharedPrefsHelper
    public final String getPreferenceName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.forwardConfigName;
    }

    /**
     * Only this method writes the delete flag. After it runs, isFirstDeleteAction returns false
     * for as long as the stored value remains.
     */
    public final void markFirstDeleteDone() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            setBoolean("is_first_delete_action", false);
        }
    }
}
