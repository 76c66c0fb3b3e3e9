// Stand-in for the Play Core split-install interface
// com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallbackProxy: the calls with which the
// split-install service reports back on install sessions.
package com.google.android.play.core.splitinstall.protocol;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface ISplitInstallServiceCallbackProxy extends IInterface {
    void onStartInstall(int sessionId, Bundle data);

    void onCompleteInstall(int sessionId);

    void onCancelInstall(int sessionId, Bundle data);

    void onGetSession(int sessionId, Bundle data);

    void onDeferredUninstall(Bundle data);

    void onDeferredInstall(Bundle data);

    void onGetSessionStates(List<Bundle> states);

    void onError(Bundle data);
}
