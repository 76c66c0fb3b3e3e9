// Stand-in for the outside class AVFSDBFactory (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSDBFactory {
    public AVFSDBFactory() {
    }
}
