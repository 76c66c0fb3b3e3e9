/*
 * Provides one process-wide preferences helper for update data, created lazily from the
 * Application. Its preference file takes the same name as the remote update namespace.
 */
package app.update;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;

public final class UpdatePrefs extends SharedPrefsHelper {
    private static transient ISurgeon $surgeonFlag;
    public static UpdatePrefs instance;

    /**
     * The method and the block lock the same class monitor, so concurrent first calls create only
     * one instance. The application argument matters only on the first call.
     */
    public static synchronized UpdatePrefs getInstance(@NonNull Application application) {
        synchronized (UpdatePrefs.class) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (UpdatePrefs) iSurgeon.surgeon$dispatch("1", new Object[]{application});
            }
            if (instance == null) {
                instance = new UpdatePrefs(application);
            }
            return instance;
        }
    }

    @Override
    public final String getPreferenceName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return "1688_update_config";
        }
        return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public UpdatePrefs(@NonNull Application application) {
        // Stores the context in the inherited field that the helper base class uses.
        this.mContext = application;
    }
}
