// Stand-in for the outside class AVFSAdapterManager (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

import android.app.Application;

public class AVFSAdapterManager {
    public AVFSAdapterManager() {
    }

    public void ensureInitialized(Application a0) {
    }

    public static AVFSAdapterManager getInstance() {
        return new AVFSAdapterManager();
    }
}
