// Stand-in for the message SDK class com.taobao.message.service.rx.rx.PureObservable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class PureObservable {
    public Observable create(Object p0) { return null; }
    public static Observable create(ObservableOnSubscribe p0) { return null; }
}
