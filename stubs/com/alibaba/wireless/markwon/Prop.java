// Stand-in for the markdown renderer's render property key (Markwon's Prop) under the app's renamed
// package: a named key whose value lives in a RenderProps.
package com.alibaba.wireless.markwon;

public final class Prop<T> {
    private final String name;

    private Prop(String name) {
        this.name = name;
    }

    public static <T> Prop<T> of(String name) {
        return new Prop<>(name);
    }

    public String name() {
        return name;
    }

    public T get(RenderProps props) {
        return props.get(this);
    }

    public T get(RenderProps props, T defaultValue) {
        return props.get(this, defaultValue);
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
}
