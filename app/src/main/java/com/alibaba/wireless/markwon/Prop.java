package com.alibaba.wireless.markwon;

/**
 * A named key of a value kept in {@link RenderProps}. Two props with the same name are the same key.
 */
public class Prop<T> {

    public static <T> Prop<T> of(String name) {
        return new Prop<>(name);
    }

    private final String name;

    Prop(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public T get(RenderProps props) {
        return props.get(this);
    }

    public T get(RenderProps props, T defValue) {
        return props.get(this, defValue);
    }

    /** The value, which must be set. */
    public T b(RenderProps props) {
        T value = props.get(this);
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public void set(RenderProps props, T value) {
        props.set(this, value);
    }

    public void clear(RenderProps props) {
        props.clear(this);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Prop && name.equals(((Prop<?>) o).name));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Prop{name='" + name + "'}";
    }
}
