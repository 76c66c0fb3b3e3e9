/*
 * Carries a list of module bundles to the supervisor's deferred install and relays the outcome to
 * the remote callback. execute passes the task itself to installer.deferredInstall as the receiver
 * of the result. When onDeferredInstall fires, the DefaultTask handling runs first and the result
 * then goes to mCallback. Both methods first forward to the static ISurgeon when it supports their
 * key.
 */
package com.alibaba.wireless.cigsaw.core.splitinstall.remote;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public final class OnDeferredInstallTask extends DefaultTask {
    private static transient ISurgeon $surgeonFlag;

    /** Module names to install. */
    private final List<Bundle> mModuleNames;

    public  OnDeferredInstallTask(ISplitInstallServiceCallback callback, List<Bundle> moduleNames) {
        super(callback);
        mModuleNames = moduleNames;
    }

    @Override
    public void execute(@NonNull SplitInstallSupervisor installer) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, installer});
            return;
        }

        // Passing this lets the supervisor report back through onDeferredInstall below.
        installer.deferredInstall(mModuleNames, this);

    }

    @Override
    public void onDeferredInstall(Bundle result){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        super.onDeferredInstall(result);
        try{

            mCallback.onDeferredInstall(result);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
