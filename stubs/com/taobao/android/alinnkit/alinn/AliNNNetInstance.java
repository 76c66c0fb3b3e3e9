// Stand-in for the outside class AliNNNetInstance (com.taobao.android.alinnkit.alinn, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.alinn;

import android.content.Context;
import android.se.omapi.Session;

public class AliNNNetInstance {
    public AliNNNetInstance() {
    }

    public static AliNNNetInstance createFromFile(Context a0, Object a1, Object a2) {
        return new AliNNNetInstance();
    }

    public <T> T createSession(Object a0) {
        return null;
    }

    public void release() {
    }

    public static class Session {
        public Session() {
        }
    }
}
