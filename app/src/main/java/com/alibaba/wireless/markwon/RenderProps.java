package com.alibaba.wireless.markwon;

/**
 * API to control render properties.
 * <p>
 * Usage example is to use this in your {@link SpanFactory} to get/set
 * some properties to be used by outer renderer
 */
@SuppressWarnings("unused")
public interface RenderProps {
    <T> void set(Prop<T> prop, T value);

    <T> T get(Prop<T> prop);

    <T> T get(Prop<T> prop, T defaultValue);

    <T> void clear(Prop<T> prop);

    /**
     * Removes every stored property, while clear removes only one.
     */
    void clearAll();
}
