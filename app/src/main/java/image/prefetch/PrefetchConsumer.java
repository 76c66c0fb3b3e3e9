/*
 * Passes the outcome of an image prefetch request to a ResultSink, bracketing each delivery with
 * ImageTracker.beginDelivery and endDelivery on the object returned by the request's o(). Success
 * delivers the result with no error, failure delivers no result with the throwable, and cancel
 * delivers neither after ImageTracker.markCancelled. An ImageFlowMonitor in telmeLin, when set, is
 * notified after the delivery.
 */
package image.prefetch;

import com.taobao.phenix.request.ImageFlowMonitor;
import com.taobao.phenix.request.a_2;

import imagedata.ReleasableLong;
import logging.AppLogger;
import pool.BaseConsumer;
import sink.ResultSink;
import tracing.ImageTracker;

public final class PrefetchConsumer extends BaseConsumer<ReleasableLong> {
    public final ResultSink consumer;
    public ImageFlowMonitor telmeLin;

    public PrefetchConsumer(a_2 imageRequest, ResultSink resultSink) {
        super(imageRequest);
        this.consumer = resultSink;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // The stack trace prints only when AppLogger accepts level 3 and a throwable exists; the
        // log line after it runs even for null.
        if (AppLogger.isLoggable(3) && throwable != null) {
            throwable.printStackTrace();
        }
        AppLogger.log("PrefetchConsumer", (a_2) context, "received failure=%s", throwable);
        ImageTracker.beginDelivery(((a_2) context).o());
        this.consumer.deliver((a_2) context, null, throwable);
        ImageTracker.endDelivery(((a_2) context).o());
        // Only with a monitor attached is A set on o(), and only on failure and success, not on
        // cancel.
        if (this.telmeLin != null) {
            ((a_2) context).o().A = true;
            this.telmeLin.onFail(((a_2) context).o(), throwable);
        }
    }

    @Override
    public final void onCancel() {
        ImageTracker.markCancelled(((a_2) context).o());
        ImageTracker.beginDelivery(((a_2) context).o());
        this.consumer.deliver((a_2) context, null, null);
        ImageTracker.endDelivery(((a_2) context).o());
        ImageFlowMonitor imageTelmeLin = this.telmeLin;
        if (imageTelmeLin != null) {
            imageTelmeLin.onCancel(((a_2) context).o());
        }
    }

    @Override
    public final void onSuccess(ReleasableLong releasableLong, boolean isLast) {
        ImageTracker.beginDelivery(((a_2) context).o());
        this.consumer.deliver((a_2) context, releasableLong, null);
        ImageTracker.endDelivery(((a_2) context).o());
        if (this.telmeLin != null) {
            ((a_2) context).o().A = true;
            this.telmeLin.onSuccess(((a_2) context).o());
        }
    }
}
