// Stand-in for the message SDK interface com.taobao.message.container.config.data.IAsyncNode (outside code, not in the tree):
// one asynchronous step of the resource fetch chain: it turns the upstream package stream into its own.
package com.taobao.message.container.config.data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public interface IAsyncNode<T> extends ObservableTransformer<T, T> {
    @Override
    ObservableSource<T> apply(Observable<T> upstream);
}
