// Stand-in for the anti-trojan scanner SDK class AppInstallTask (com.taobao.infsword.service, not in the tree): the
// thread that scans a newly installed app, started by the tree's AppInstall receiver. No scan is made here: the
// thread ends at once.
package com.taobao.infsword.service;

public class AppInstallTask extends Thread {
    public AppInstallTask(android.content.BroadcastReceiver receiver, android.content.Context context) {
        super("AppInstallTask");
    }
}
