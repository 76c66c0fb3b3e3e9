/*
 * Variable wrapping one value of any type, fixed together with the name by the static of factory.
 */
package com.taobao.tixel.dom.variable;

public class ObjectVariable<T> extends Variable {
    private T value;

    public static <T> ObjectVariable<T> of(String name, T value) {
        return new ObjectVariable<T>(name, value);
    }

    private ObjectVariable(String name, T value) {
        super(name);
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
