// Stand-in for the outside class ISplitInstallService (com.alibaba.android.split.api, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.api;

public class ISplitInstallService {
    public ISplitInstallService() {
    }

    // No split-install service is here, so the call is refused.
    public void getSessionStates(String packageName, com.alibaba.android.split.core.splitinstall.SplitInstallGetSessionStatesCallback callback) throws android.os.RemoteException {
        throw new android.os.RemoteException("no split-install service");
    }
}
