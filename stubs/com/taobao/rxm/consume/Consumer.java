// Stand-in for the outside class Consumer (com.taobao.rxm.consume, not served): the image pipeline's receiver of a
// request's results, bound to the request context it serves: the members that the app calls.
package com.taobao.rxm.consume;

public class Consumer<T, U> {
    private U context;

    public Consumer() {
    }

    public Consumer(U context) {
        this.context = context;
    }

    /** The request context this consumer serves. */
    public U getContext() {
        return context;
    }

    /** Told that its request was cancelled; a subclass handles it. */
    public void onCancellation() {
    }
}
