// Stand-in for the outside class RxView (com.jakewharton.rxbinding2.view, not served): RxBinding: the members that the app calls, with plain default answers.
package com.jakewharton.rxbinding2.view;

import android.view.View;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxView {
    public RxView() {
    }

    private static final Object CLICK = new Object();

    public static Observable<Object> clicks(final View targetView) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(CLICK);
                        }
                    }
                });
                emitter.setCancellable(() -> targetView.setOnClickListener(null));
            }
        });
    }
}
