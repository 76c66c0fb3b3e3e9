// Stand-in for the outside class Observable (rx, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx;

public class Observable<T> {
    public Observable() {
    }

    public static <R> R defer(Object a0) {
        return null;
    }

    public static <R> R error(Exception a0) {
        return null;
    }

    public static <R> R just(Object a0) {
        return null;
    }

    public static <R> R just(boolean a0) {
        return null;
    }

    public <R> R subscribeOn(Scheduler a0) {
        return null;
    }
}
