// Stand-in for the outside interface Func0 (rx.functions, not served): RxJava 1: a function of no arguments.
package rx.functions;

public interface Func0<R> {
    R call();
}
