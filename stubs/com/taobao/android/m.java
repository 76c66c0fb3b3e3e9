// Stand-in for the outside class m (com.taobao.android, not served): the members that the app calls, with plain default answers.
// The login screen hands it to CoordinatorWrapper.execute as a task; with no login service here it does nothing when run.
package com.taobao.android;

public class m implements Runnable {
    public m() {
    }

    public m(Object a0, Object a1, String a2, String a3, String a4) {
    }

    @Override
    public void run() {
    }
}
