// Stand-in for the message SDK class com.taobao.message.service.rx.rx.PureObservable (outside code, not in the tree):
// makes an Observable from an ObservableOnSubscribe, as Observable.create does.
package com.taobao.message.service.rx.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class PureObservable {
    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
