/*
 * Runs ViewTraverser over the result's own view, logs the elapsed milliseconds, and emits that
 * same result once before completing.
 */
package app.monitor.view;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ViewTraverseTask implements ObservableOnSubscribe<ViewScanResult> {
    public final String monitorKey;
    public final ViewScanResult viewScanResult;

    public ViewTraverseTask(String str, ViewScanResult viewScanResult) {
        this.monitorKey = str;
        this.viewScanResult = viewScanResult;
    }

    @Override
    public final void subscribe(ObservableEmitter<ViewScanResult> observableEmitter) throws Exception {
        ViewScanResult result = this.viewScanResult;
        long currentTimeMillis = System.currentTimeMillis();
        // Any Throwable is caught and logged, so the records and count gathered before the failure
        // are still emitted. The timing log runs either way.
        try {
            ViewTraverser.traverseView(this.monitorKey, result.view, result);
        } catch (Throwable th) {
            th.printStackTrace();
            MessageLog.e("TBMsgViewService", " viewErgodic is error " + Log.getStackTraceString(th));
        }
        MessageLog.e("TBMsgViewService", "use time is " + (System.currentTimeMillis() - currentTimeMillis));
        observableEmitter.onNext(result);
        observableEmitter.onComplete();
    }
}
