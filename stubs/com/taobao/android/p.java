// Stand-in for the outside class p (com.taobao.android, not served): the members that the app calls, with plain default answers.
// The login screen hands it to CoordinatorWrapper.execute as a task; with no login service here it does nothing when run.
package com.taobao.android;

public class p implements Runnable {
    public p() {
    }

    public p(Object a0, Object a1) {
    }

    @Override
    public void run() {
    }
}
