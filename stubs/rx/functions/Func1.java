// Stand-in for the outside class Func1 (rx.functions, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx.functions;

import rx.Observable;

public class Func1<T, U> {
    public Func1() {
    }

    public Observable call(Boolean a0) {
        return null;
    }
}
