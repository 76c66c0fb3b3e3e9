// Stand-in for the outside class ISplitInstallService (com.alibaba.android.split.api, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.api;

public class ISplitInstallService {
    public ISplitInstallService() {
    }
}
