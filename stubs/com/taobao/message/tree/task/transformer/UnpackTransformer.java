// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.UnpackTransformer (outside code, not in the tree):
// takes the payload out of each data package of a tree task; a package without payload (a failed task) passes nothing on.
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.task.DataPackage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class UnpackTransformer<T> implements ObservableTransformer<DataPackage<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<DataPackage<T>> upstream) {
        return upstream.filter(new Predicate<DataPackage<T>>() {
            @Override
            public boolean test(DataPackage<T> dataPackage) {
                return dataPackage != null && dataPackage.getData() != null;
            }
        }).map(new Function<DataPackage<T>, T>() {
            @Override
            public T apply(DataPackage<T> dataPackage) {
                return dataPackage.getData();
            }
        });
    }
}
