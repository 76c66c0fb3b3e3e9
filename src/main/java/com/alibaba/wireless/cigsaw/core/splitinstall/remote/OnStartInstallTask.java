/*
 * Carries a list of module bundles to the supervisor's install start and relays the session id and
 * result to the remote callback. execute hands the task itself to installer.startInstall so the
 * supervisor can report back through onStartInstall. That method runs the DefaultTask handling
 * first and then forwards the same sessionId and bundle to mCallback. Both methods first forward
 * to the static ISurgeon when it supports their key.
 */
package com.alibaba.wireless.cigsaw.core.splitinstall.remote;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public final class OnStartInstallTask extends DefaultTask {
    private static transient ISurgeon $surgeonFlag;

    /** Module names to install. */
    private final List<Bundle> mModuleNames;

    public OnStartInstallTask(ISplitInstallServiceCallback callback, List<Bundle> moduleNames) {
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

            // The supervisor receives this task as its callback target, so the result arrives in
            // onStartInstall rather than as a return value.
            installer.startInstall(mModuleNames, this);

    }


    @Override
    public void onStartInstall(int sessionId, Bundle result){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sessionId, result});
            return;
        }
        super.onStartInstall(sessionId, result);
        try {

            // Passes the same session id through unchanged, so the remote side can match later
            // updates for that session.
            mCallback.onStartInstall(sessionId, result);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
