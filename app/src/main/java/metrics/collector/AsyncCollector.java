package metrics.collector;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.AsyncCollectCallback;

import java.util.Map;

/**
 * Collector whose results are delivered asynchronously through a callback instead of {@link #doCollect}.
 */
public abstract class AsyncCollector<CollectResult> extends BaseCollector<CollectResult> {

    /**
     * Sealed so subclasses cannot answer synchronously; results must go through collectAsync and
     * its callback.
     */
    @Override
    @Deprecated
    @NonNull
    public final CollectResult doCollect(int event, @NonNull Map<String, ?> params) {
        // Any caller that treats this collector as synchronous fails fast here instead of getting
        // a null result.
        throw new RuntimeException("AsyncCollector: Incorrect usage.");
    }

    @Override
    public void onForceClosed() {
        //do nothing
    }

    public abstract Handler getHandler();

    /**
     * Implementations report through onCollectCallback, presumably on the thread of getHandler.
     */
    public abstract void collectAsync(int event, @NonNull Map params, @NonNull AsyncCollectCallback onCollectCallback);
}
