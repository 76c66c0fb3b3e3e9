package com.alibaba.wireless.model.observable;

/**
 * A source of data callbacks that observers join and leave. Both calls return the source, so
 * they can be chained.
 */
public interface IDataObservable {
    IDataObservable subscribe(IDataObserver observer);

    IDataObservable unsubscribe(IDataObserver observer);
}
