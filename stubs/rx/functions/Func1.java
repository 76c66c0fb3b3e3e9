// Stand-in for the outside interface Func1 (rx.functions, not served): RxJava 1: a function of one argument.
package rx.functions;

public interface Func1<T, R> {
    R call(T t);
}
