// Stand-in for the outside class NetPrepareTask (com.taobao.android.alinnkit.help, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

import android.content.Context;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class NetPrepareTask<T> {
    public NetPrepareTask() {
    }

    public NetPrepareTask(Context a0, NetPreparedListener a1, AliNNKitNetFactory a2) {
    }

    public NetPrepareTask(Context a0, NetPreparedListener a1, Object a2) {
    }

    public void execute(Object[] a0) {
    }

    public static <R> R getNetModelPath(Context a0, Object a1, Object a2) {
        return null;
    }

    public static class ResultEntry {
        public ResultEntry() {
        }
    }
}
