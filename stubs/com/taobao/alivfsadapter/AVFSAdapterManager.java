// Stand-in for the outside class AVFSAdapterManager (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSAdapterManager {
    public AVFSAdapterManager() {
    }

    public static AVFSAdapterManager getInstance() {
        return new AVFSAdapterManager();
    }
}
