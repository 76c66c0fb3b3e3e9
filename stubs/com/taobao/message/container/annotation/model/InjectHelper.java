// Stand-in for the message SDK class com.taobao.message.container.annotation.model.InjectHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.annotation.model;

public class InjectHelper {
    // Nothing is injected here: the injection finishes at once with an empty result.
    public static io.reactivex.Observable<InjectResult> inject(Object p0, Object p1) { return io.reactivex.Observable.just(new InjectResult()); }
    public static void injectService(Object p0, String p1) { }
}
