// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.Outcome: a value or an error, as an ability method answers. It carries what it is given.
package com.alibaba.ability.result;

public class Outcome<T, E> {
    private final T result;
    private final E error;

    public Outcome(T result, E error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() { return result; }
    public E getError() { return error; }
}
