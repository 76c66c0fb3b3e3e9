// Stand-in for the outside class StateUpdateListenerRegister (com.alibaba.android.split.core.listener, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.listener;

public class StateUpdateListenerRegister<T> {
    public StateUpdateListenerRegister() {
    }
}
