// Stand-in for the outside class n (com.taobao.android, not served): the members that the app calls, with plain default answers.
// The login screen hands it to CoordinatorWrapper.execute as a task; with no login service here it does nothing when run.
package com.taobao.android;

public class n implements Runnable {
    public n() {
    }

    public n(Object a0, Object a1, Object a2) {
    }

    @Override
    public void run() {
    }
}
