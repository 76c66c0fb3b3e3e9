// Stand-in for the outside class UploaderManager (com.taobao.mira.core, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core;

public class UploaderManager {
    public UploaderManager() {
    }

    public void uploadAsync(Object a0, Object a1, Object a2) {
    }
}
