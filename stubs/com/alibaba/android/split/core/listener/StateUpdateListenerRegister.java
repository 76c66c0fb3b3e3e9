// Stand-in for the outside class StateUpdateListenerRegister (com.alibaba.android.split.core.listener, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.listener;

import android.content.Context;
import android.content.Intent;
import com.alibaba.android.split.logger.ILogger;

public class StateUpdateListenerRegister<T> {
    public StateUpdateListenerRegister() {
    }

    public Object SplitInstallSessionState;

    public ILogger mLogger;

    protected void onReceived(Context a0, Intent a1) {
    }

    public void onStateUpdate(Object a0) {
    }

    public static class SplitInstallSessionState {
        public SplitInstallSessionState() {
        }

        public java.lang.String getIntents() {
            return null;
        }

        public int status() {
            return 0;
        }
    }

    public static class StateUpdateRunnable {
        public StateUpdateRunnable() {
        }

        public StateUpdateRunnable(Object a0, Object a1, int a2, int a3, int a4) {
        }
    }
}
