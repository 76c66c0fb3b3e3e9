/*
 * Two-way callback object whose int a picks what attachCompleter does with the target b. apply
 * ignores a and always delegates to BaseReactView.bindObservable with b cast to BaseReactView, so
 * b's runtime type must fit the path used.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ProcessingImageReader;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.taobao.message.container.common.mvp.BaseReactView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class k implements CallbackToFutureAdapter.Resolver, BaseReactView.ObservableBridge {
    public final int a;
    public final Object b;

    public k(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Only 0 takes the camera path; every other value falls to default and casts b to
        // ProcessingImageReader. The returned strings are the debug labels for the future.
        switch (this.a) {
            case 0:
                Camera2CameraControlImpl camera2CameraControlImpl = (Camera2CameraControlImpl) this.b;
                camera2CameraControlImpl.getClass();
                camera2CameraControlImpl.b.execute(new q(0, camera2CameraControlImpl, completer));
                return "updateSessionConfigAsync";
            default:
                ProcessingImageReader processingImageReader = (ProcessingImageReader) this.b;
                // The completer is stored while holding the reader's lock a, so the write is
                // ordered with any other code that synchronizes on that object.
                synchronized (processingImageReader.a) {
                    processingImageReader.k = completer;
                }
                return "ProcessingImageReader-close";
        }
    }

    @Override // com.taobao.message.container.common.mvp.BaseReactView.ObservableBridge
    public final Disposable apply(Observable observable) {
        return BaseReactView.bindObservable((BaseReactView) this.b, observable);
    }
}
