/*
 * Relays a SingleSource's disposable, success value and error to a SingleEmitter, so the source
 * can back a Single built from this SingleOnSubscribe.
 */
package com.taobao.taopai.business.util;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

final class ToSingleOnSubscribe implements SingleOnSubscribe {

    /**
     * Must be assigned before subscription; a null source throws inside the try and reaches the
     * emitter as an error.
     */
    SingleSource source;

    @Override
    public void subscribe(final SingleEmitter emitter) throws Exception {
        try {
            source.subscribe(new SingleObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    emitter.setDisposable(d);
                }

                @Override
                public void onSuccess(Object value) {
                    emitter.onSuccess(value);
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);
                }
            });
        } catch (Throwable e) {
            // Throwables raised synchronously by subscribe are reported through the emitter, with
            // Error instances first wrapped in a RuntimeException.
            if (e instanceof Error)
                emitter.onError(new RuntimeException(e));
            else
                emitter.onError(e);
        }
    }
}
