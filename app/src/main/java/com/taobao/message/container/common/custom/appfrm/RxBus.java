/*
 * Provides one process-wide event bus. post pushes any object into a serialized PublishProcessor,
 * and toFlowable and toDefaultFlowable pass on only the items of the requested class. Nothing is
 * replayed, so a subscriber sees only the posts made after it subscribed.
 */
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private RxBus() {
    }

    public static class SingletonHolder {
        private static RxBus instance = new RxBus();

        private SingletonHolder() {}
    }

    public static RxBus instance() {
        return SingletonHolder.instance;
    }

    /**
     * toSerialized lets post be called from several threads at once without breaking RxJava's rule
     * that onNext calls must not overlap.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Disposable toDefaultFlowable(Class<T> tClass, Consumer<T> onNext) {
        return bus.ofType(tClass).subscribe(onNext);
    }

    public <T> Flowable<T> toFlowable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

}
