// Stand-in for the outside class ISplitInstallService (com.alibaba.android.split.api, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.api;

public class ISplitInstallService {
    public ISplitInstallService() {
    }
}
