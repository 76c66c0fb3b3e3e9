/*
 * Holds two objects whose types depend on which interface method is used. As a future resolver
 * they are a CameraX and a Context; as an observable source they are a ResourceModel and a String.
 * Calling the method that does not match the constructed pair throws ClassCastException.
 */
package androidx.camera.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.taobao.message.container.config.data.node.CDNDownloadNode;
import com.taobao.message.container.config.model.ResourceModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.Executor;

public final class o
implements CallbackToFutureAdapter.Resolver,
ObservableOnSubscribe {
    public final Object a;
    public final Object b;

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CameraX cameraX = (CameraX)this.a;
        Context context = (Context)this.b;
        Executor executor = cameraX.d;
        // The start time is read from the monotonic elapsedRealtime clock before posting, then
        // passed to p together with the completer on CameraX's executor d.
        long startTime = SystemClock.elapsedRealtime();
        executor.execute(new p(cameraX, context, executor, completer, startTime));
        // CallbackToFutureAdapter uses this returned object only as the future's debug label.
        return "CameraX initInternal";
    }

    public o(Object object, Object object2) {
        this.a = object;
        this.b = object2;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        CDNDownloadNode.subscribeDownload((ResourceModel)this.a, (String)this.b, observableEmitter);
    }
}
