// Stand-in for the outside class AVFSAdapterManager (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

import android.app.Application;

public class AVFSAdapterManager {
    public AVFSAdapterManager() {
    }

    private static AVFSAdapterManager sharedInstance;

    public void ensureInitialized(Application application) {
    }

    public static AVFSAdapterManager getInstance() {
        synchronized (AVFSAdapterManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new AVFSAdapterManager();
            }
            return sharedInstance;
        }
    }
}
