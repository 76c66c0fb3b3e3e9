// Stand-in for the message SDK interface com.taobao.message.container.annotation.model.TargetBinder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

public interface TargetBinder<T> {
    Observable<InjectResult> bind(T p0, Object p1);
    void bind(T p0, String p1);
}
