// Stand-in for the outside class Func0 (rx.functions, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx.functions;

import rx.Observable;

public class Func0<T> {
    public Func0() {
    }

    public Observable call() {
        return null;
    }
}
