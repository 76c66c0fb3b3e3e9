// Stand-in for the message SDK class com.taobao.message.service.rx.rx.PureLambdaObserver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.rx;

public class PureLambdaObserver<T> {
    public PureLambdaObserver() {
    }
    public PureLambdaObserver(Object p0) {
    }
}
