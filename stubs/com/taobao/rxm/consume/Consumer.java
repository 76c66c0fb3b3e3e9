// Stand-in for the outside class Consumer (com.taobao.rxm.consume, not served): the consumer of a request's results, with the request context it serves; only the members that the app calls.
package com.taobao.rxm.consume;

public class Consumer<T, U> {
    private U context;
    private boolean cancelled;

    public Consumer() {
    }

    public Consumer(U context) {
        this.context = context;
    }

    /** The request this consumer serves. */
    public U getContext() {
        return context;
    }

    /** The request was cancelled: the consumer takes no more results. */
    public void onCancellation() {
        cancelled = true;
    }
}
