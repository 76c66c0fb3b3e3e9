/*
 * Callback on a Surface future that settles the completer b. On success it hands true, the future
 * a, the completer and a_2.a()'s executor to e.g. Cancellation fails b with a
 * RequestCancelledException built from the name c, and any other failure completes b with null.
 */
package androidx.camera.core;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;

public final class l2
implements FutureCallback<Surface> {
    public final ListenableFuture a;
    public final CallbackToFutureAdapter.Completer b;
    public final String c;

    @Override
    public final void onFailure(@NonNull Throwable throwable) {
        if (throwable instanceof CancellationException) {
            // The result of setException, which is false if b was already settled, goes to
            // StateChecks.checkState.
            checks.StateChecks.checkState(null, this.b.setException(new SurfaceRequest.RequestCancelledException(android.taobao.zenlarex.jsbridge.api.StringUtils2.concat(new StringBuilder(), this.c, " cancelled."), throwable)));
            return;
        }
        // A failure that is not a cancellation still completes b normally, with a null value
        // rather than an exception.
        this.b.set(null);
    }

    @Override
    public final void onSuccess(@Nullable Surface surface) {
        androidx.camera.core.impl.utils.executor.b_2 executor = androidx.camera.core.impl.utils.executor.a_2.a();
        androidx.camera.core.impl.utils.futures.e.g(true, this.a, this.b, executor);
    }

    public l2(ListenableFuture listenableFuture, CallbackToFutureAdapter.Completer completer, String string) {
        this.a = listenableFuture;
        this.b = completer;
        this.c = string;
    }
}
