/*
 * Resolves a string key asynchronously into either a class or an instance, through RxJava
 * Observables.
 */
package com.taobao.message.container.dynamic;

import io.reactivex.Observable;

public interface IAsyncFactory<T> {

    Observable<Class<? extends T>> loadClassAsync(final String key);
    Observable<T> loadTargetAsync(final String key);
}
