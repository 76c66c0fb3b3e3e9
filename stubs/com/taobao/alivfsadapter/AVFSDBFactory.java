// Stand-in for the outside class AVFSDBFactory (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSDBFactory {
    public AVFSDBFactory() {
    }

    public AVFSDataBase createDataBase(String a0) throws Exception {
        return null;
    }

    public AVFSDataBase createDataBase(String a0, int a1) throws Exception {
        return null;
    }

    public AVFSDataBase createDataBase(String a0, String a1) throws Exception {
        return null;
    }

    public AVFSDataBase createDataBase(String a0, String a1, int a2) throws Exception {
        return null;
    }
}
