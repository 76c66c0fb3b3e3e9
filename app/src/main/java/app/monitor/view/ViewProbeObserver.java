/*
 * Receives the end of a view scan stream and forwards it to the callback, which may be null, in
 * which case both the error and the data are dropped. Items emitted during the stream are ignored,
 * and the ViewScanResult held since construction is what gets reported.
 */
package app.monitor.view;

import android.view.View;

import com.taobao.stable.probe.monitor.view.TBMsgViewCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.monitor.ViewMonitor;

/**
 * Reports the scan result to the monitor callback once the scan stream completes.
 */
public final class ViewProbeObserver implements Observer<ViewScanResult> {
    /**
     * Set from the constructor's ViewMonitorCallback argument.
     */
    public final TBMsgViewCallBack callback;
    public final ViewScanResult viewScanResult;

    public ViewProbeObserver(ViewScanResult viewScanResult, ViewMonitor.ViewMonitorCallback viewMonitorCallback) {
        this.viewScanResult = viewScanResult;
        this.callback = viewMonitorCallback;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        View view = this.viewScanResult.view;
        // Visibility 0 is View.VISIBLE; a missing or hidden view cancels the scan before any work
        // runs.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            disposable.dispose();
        }
    }

    @Override
    public final void onNext(ViewScanResult result) {
    }

    @Override
    public final void onError(Throwable th) {
        TBMsgViewCallBack viewMonitorCallback = this.callback;
        if (viewMonitorCallback != null) {
            viewMonitorCallback.onError(th);
        }
    }

    @Override
    public final void onComplete() {
        TBMsgViewCallBack viewMonitorCallback = this.callback;
        if (viewMonitorCallback != null) {
            // Sends the constructor's result object, not any item received through onNext.
            viewMonitorCallback.onData(this.viewScanResult);
        }
    }
}
