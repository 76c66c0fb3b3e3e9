/*
 * Success callback: stores a promise's result in the aggregator's array b at an Integer index
 * within its bounds, calls a(null), and returns the result unchanged.
 */
package app.promise;

import com.taobao.android.pie.aki.promise.Promise;
import com.taobao.android.pie.aki.promise.Promise$a;

public final class ArrayResultListener implements Promise.OnSuccessListener {
    public final Promise$a aggregator;
    public final Promise promise;

    public ArrayResultListener(Promise$a aggregator, Promise promise) {
        this.aggregator = aggregator;
        this.promise = promise;
    }

    @Override
    public final Object onSuccess(Object obj) {
        Promise$a aggregator = this.aggregator;
        // The promise's tag holds its index in the result array
        aggregator.b[((Integer) this.promise.getTag()).intValue()] = obj;
        aggregator.a((Object) null);
        return obj;
    }
}
