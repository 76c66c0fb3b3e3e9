/*
 * Loads a class by name as an RxJava Observable, either at once from the process-wide ClassPool
 * cache or, on a cache miss, by passing the name through a ServiceHubTransformer subscribed on the
 * computation scheduler. It can also instantiate the loaded class. Instance methods delegate to
 * the static ones with the context and tag fixed at construction, and each load records its path,
 * "common" or "service", through MDCMonitor.
 */
package com.taobao.message.container.dynamic;

import android.content.Context;

import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.container.dynamic.transform.ServiceHubTransformer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * base factory implementation
 *
 */
public final class BaseAsyncFactory<T> implements IAsyncFactory<T> {
    /**
     * android context
     */
    private Context mContext;

    private String mStrategy;

    public BaseAsyncFactory(Context context) {
        this.mContext = context;
        // Default tag when none is given; the two-argument constructor sets it instead.
        mStrategy = "servicehub";
    }



    @Override
    public Observable<Class<? extends T>> loadClassAsync(String name) {
        return loadClassAsync(mContext, name, mStrategy);
    }

    @Override
    public Observable<T> loadTargetAsync(String name) {
        return loadTargetAsync(mContext, name, mStrategy);
    }

    /**
     * load class async
     * @param name
     * @return
     */
    public static <T> Observable<Class<? extends T>> loadClassAsync(Context context, String name, String tag) {
        // A cached class is emitted synchronously on the subscriber's thread, with no transformer
        // involved.
        Class clazz = ClassPool.instance().get(name);
        if (clazz != null) {
            MDCMonitor.monitorLoadType(name, "common");
            return Observable.just(clazz);
        } else {
            MDCMonitor.monitorLoadType(name, "service");
            return Observable.just(name).subscribeOn(Schedulers.computation()).compose(new ServiceHubTransformer<>(context));
        }
    }

    /**
     * load target async
     * @param name
     * @param <T>
     * @return
     */
    public static <T> Observable<T> loadTargetAsync(Context context, String name, String tag) {
        // newInstance runs the no-argument constructor; if it throws, map turns the exception into
        // onError for subscribers.
        return BaseAsyncFactory.<T>loadClassAsync(context, name, tag).map(clazz -> clazz.newInstance());
    }

    public BaseAsyncFactory(Context context, String tag) {
        this.mContext = context;
        this.mStrategy = tag;
    }
}
