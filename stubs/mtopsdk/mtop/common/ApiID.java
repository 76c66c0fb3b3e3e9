// Stand-in for the mtop SDK class mtopsdk.mtop.common.ApiID: handle of an asynchronous call, used to cancel it.
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {
    private volatile Future<?> future;
    private volatile boolean cancelled;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public Future<?> getFuture() {
        return future;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancelApiCall() {
        cancelled = true;
        Future<?> f = future;
        return f == null || f.cancel(true);
    }
}
