/*
 * Adds a fallback record to a scan result that found nothing, then emits that result once and
 * completes. It reads demoted and viewCount, which ViewTraverser fills in, so it must run after a
 * traversal to mean anything.
 */
package app.monitor.view;

import com.alibaba.wireless.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.monitor.ViewErrorRecord;

public final class ViewTagCollector implements ObservableOnSubscribe<ViewScanResult> {
    public final ViewScanResult viewScanResult;

    public ViewTagCollector(ViewScanResult viewScanResult) {
        this.viewScanResult = viewScanResult;
    }

    @Override
    public final void subscribe(ObservableEmitter<ViewScanResult> observableEmitter) throws Exception {
        ViewScanResult result = this.viewScanResult;
        if (!Boolean.valueOf(result.demoted).booleanValue() && result.viewCount == 0) {
            Object tag = result.view != null ? result.view.getTag(R.id.monitor_view_tag) : null;
            // The type 8 record carries the monitor tag's text; with no tag, the no-argument
            // record is added instead.
            ViewErrorRecord viewErrorRecord = tag != null ? new ViewErrorRecord(8, String.valueOf(tag)) : new ViewErrorRecord();
            result.records.add(viewErrorRecord);
        }
        observableEmitter.onNext(result);
        observableEmitter.onComplete();
    }
}
