// Stand-in for the outside class ThreadNameFactory (com.taobao.android.virtual_thread.face, not served): the members that the app calls, with plain default answers.
package com.taobao.android.virtual_thread.face;

public class ThreadNameFactory {
    public ThreadNameFactory() {
    }

    public java.lang.String newThreadName() {
        return null;
    }
}
