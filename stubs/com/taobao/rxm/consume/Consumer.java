// Stand-in for the outside class Consumer (com.taobao.rxm.consume, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.consume;

public class Consumer<T, U> {
    public Consumer() {
    }
}
