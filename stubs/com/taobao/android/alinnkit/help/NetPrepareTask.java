// Stand-in for the outside class NetPrepareTask (com.taobao.android.alinnkit.help, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

import android.content.Context;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;

public class NetPrepareTask<T> {
    public NetPrepareTask() {
    }

    public NetPrepareTask(Context a0, NetPreparedListener a1, AliNNKitNetFactory a2) {
    }

    public NetPrepareTask(Context a0, NetPreparedListener a1, Object a2) {
    }

    public void execute(String[] a0) {
    }

    public static String getNetModelPath(Context a0, String a1, String a2) {
        return null;
    }

    public void onFailed(Throwable a0) {
    }

    public void onProgressUpdate(int a0) {
    }

    public void onSucceeded(AliNNKitBaseNet a0) {
    }

    public static class ResultEntry {
        public ResultEntry() {
        }

        public boolean kitNet;

        public Throwable throwable;
    }
}
