/*
 * Runnable that defers one of three unrelated calls, chosen by type and given first and second as
 * arguments.
 */
package app.scan2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamDataResult;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2;
import com.alibaba.wireless.melvitro.util.AIBussiness.NetStreamForwarder;

import kotlin.jvm.functions.Function1;

public final class TaskRunner implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public TaskRunner(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.type) {
            // Passes first as the CameraControlState and second as the new completer. The caller
            // must pass matching types, or run throws ClassCastException.
            case 0:
                ((CameraControlState) first).updateCompleter((CallbackToFutureAdapter.Completer) second);
                return;
            case 1:
                WorkbenchFragmentV2.PageLoadListenerBase.runOnFragment((WorkbenchFragmentV2.PageLoadListenerBase) first, (Function1) second);
                return;
            // Any type other than 0 or 1, such as 2 or -1, passes first as the listener and second
            // as the stream result to NetStreamForwarder.dispatchData.
            default:
                NetStreamForwarder.dispatchData((NetStreamDataListener) first, (NetStreamDataResult) second);
                return;
        }
    }
}
