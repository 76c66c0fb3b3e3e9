/*
 * Future callback that pairs an ImageCapture with a completer. On success and on failure it first
 * calls ImageCapture.L(), and only on failure does it then pass the throwable on to the completer.
 */
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class v0_2 implements FutureCallback {
    public final ImageCapture b;
    public final CallbackToFutureAdapter.Completer a;

    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onFailure(@NonNull Throwable throwable) {
        this.b.L();
        // The completer is failed only after L() has run, and the success path never sets it here.
        this.a.setException(throwable);
    }

    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        this.b.L();
    }

    public v0_2(ImageCapture imageCapture, CallbackToFutureAdapter.Completer completer) {
        this.b = imageCapture;
        this.a = completer;
    }
}
